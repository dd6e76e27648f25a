/*
 * Adapts NoHttp's per-request callbacks to an HttpListener, and adds an optional blocking progress
 * dialog and user-facing error toasts. The five-argument constructor builds the dialog up front
 * when loading is requested. onStart shows it, and onFailed and onFinish close it, with onFinish
 * also dropping the activity reference. Successes pass straight to the callback. Failures are
 * turned into a toast by exception type and then forwarded, except for the log-info request code,
 * which fails silently. All of these callbacks read the same dialog, loading flag and activity
 * fields.
 */
package com.drarara.kit.common.tool.http;

import android.app.Activity;

import com.belsatra.repository.type.APIType;
import com.belsatra.repository.utils.MToast;
import com.belsatra.repository.view.MProgressDialog;
import com.belsatra.repository.view.ProgressDialogTimeOutListener;
import com.yanzhenjie.nohttp.error.NetworkError;
import com.yanzhenjie.nohttp.error.NotFoundCacheError;
import com.yanzhenjie.nohttp.error.TimeoutError;
import com.yanzhenjie.nohttp.error.URLError;
import com.yanzhenjie.nohttp.error.UnKnownHostError;
import com.yanzhenjie.nohttp.rest.OnResponseListener;
import com.yanzhenjie.nohttp.rest.Request;
import com.yanzhenjie.nohttp.rest.Response;
import com.drarara.kit.common.R;
import com.drarara.kit.common.tool.util.CommonManager;
import com.drarara.kit.common.tool.util.PublicConstant;

import java.io.IOException;
import java.net.NoRouteToHostException;

/**
 * 名称：HttpResponseListener
 * <p/>
 * 说明：网络请求弹框处理
 */
public class HttpResponseListener<T> implements OnResponseListener<T> {

    /**
     * 请求
     */
    private Request<T> mRequest;
    /**
     * 加载框
     */
    private MProgressDialog progressDialog ;
    /**
     * 结果回调对象
     */
    private HttpListener<T> callback;

    /**
     * Checked with isFinishing before the dialog is shown, and set to null in onFinish, so it is
     * only valid between construction and onFinish.
     */
    private Activity mActivity;
    /**
     * 是否显示 "正在加载..."
     */
    private boolean isLoading;

    /**
     * 加载框
     *
     * @param msg
     * @param activity
     */
    public void showMessageDialog(String msg, Activity activity) {
        // Builds the dialog without showing it; showing happens in showMessageDialog() when
        // onStart runs.
        progressDialog = new MProgressDialog(activity);
        progressDialog.setMessage(msg);
        // The user cannot dismiss it, so closing comes from closeMessageDialog.
        progressDialog.setCancelable(false);
        progressDialog.setTimeout(PublicConstant.dialogTimeout);
        // Width is the full screen width and height is half of it. A 1080-pixel screen gives
        // 1080×540, and the int cast truncates, so 1081 gives 540.
        progressDialog.setWindowSize(CommonManager.getInstance().getScreenWidth(),
                (int) (CommonManager.getInstance().getScreenWidth() * 0.5));
        progressDialog.setOnProgressDialogTimeOutListener(new ProgressDialogTimeOutListener() {
            @Override
            public void onTimeOut(boolean isTimeOut) {
                // The toast appears only when the dialog reports a real timeout; nothing here
                // closes the dialog.
                if (isTimeOut) {
                    MToast.showToast(R.string.string_request_timeout);
                }
            }
        });
    }
    /**
     * @param activity
     * @param request
     * @param httpCallback 回调对象
     */
    public HttpResponseListener(Activity activity, Request<T> request, HttpListener<T> httpCallback) {
        // isLoading stays false here, so no dialog is created and the show and close methods do
        // nothing.
        this.mRequest = request;
        this.callback = httpCallback;
        this.mActivity = activity;
    }

    /**
     * @param activity
     * @param request
     * @param isLoading 是否显示dialog
     * @param hintMessage 提示信息
     * @param httpCallback 回调对象
     */
    public HttpResponseListener(Activity activity, Request<T> request, boolean isLoading,
                                String hintMessage, HttpListener<T> httpCallback) {
        this.mRequest = request;
        this.callback = httpCallback;
        this.mActivity = activity;
        this.isLoading = isLoading;
        // A null activity skips creating the dialog even when loading is requested; progressDialog
        // then stays null and the null checks in show and close make them no-ops.
        if (activity != null && isLoading) {
            showMessageDialog(hintMessage, activity);
        }
    }

    /** 关闭加载框. */
    public void closeMessageDialog() {
        // Both onFailed and onFinish call this, and the isShowing check keeps the second call from
        // dismissing again.
        if (isLoading && progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    /** 显示加载框. */
    public void showMessageDialog() {
        // Skips a finishing activity, since a dialog window cannot be attached to it, and skips a
        // dialog that is already showing.
        if (isLoading && progressDialog != null && !mActivity.isFinishing() && !progressDialog.isShowing())
            progressDialog.show();
    }


    /**
     * 开始请求, 这里显示一个dialog.
     */
    @Override
    public void onStart(int what) {
        showMessageDialog();
    }

    /**
     * 成功回调
     */
    @Override
    public void onSucceed(int what, Response<T> response) {
        // The dialog is left open here; onFinish closes it.
        if (callback != null) {
            callback.onSucceed(what, response);
        }
    }

    /**
     * 失败回调.
     */
    @Override
    public void onFailed(int what, Response<T> response) {
        closeMessageDialog();
        /*
        appLog接口不提示异常
         */
        if(what != APIType.LOG_INFO.getCode()){
            // The types are tested in order, and the first match chooses the message.
            Exception exception = response.getException();
            if (exception instanceof NetworkError) {// 网络不好
                MToast.showToast(R.string.error_please_check_network);
            } else if (exception instanceof TimeoutError) {// 请求超时
                MToast.showToast(R.string.error_timeout);
            } else if (exception instanceof UnKnownHostError) {// 找不到服务器
                MToast.showToast(R.string.error_not_found_server);
            } else if (exception instanceof URLError) {// URL是错的
                MToast.showToast(R.string.error_url_error);
            } else if (exception instanceof NotFoundCacheError) {// 找不到缓存
                MToast.showToast(R.string.error_not_found_cache);
            } else if (exception instanceof NoRouteToHostException||
                    exception instanceof IOException) {
                MToast.showToast(R.string.error_connect_sever_failed);
            } else {
                // Fallback text is the localized unknown-error string plus ":" and the HTTP code,
                // for example ending in ":500".
                MToast.showToast(CommonManager.getInstance().getContext().getString(R.string.error_unknow) + ":" + response.responseCode());
            }
            if(callback != null){
                callback.onFailed(what, response);
            }
        }
    }


    /**
     * 结束回调.
     */
    @Override
    public void onFinish(int what) {
        // Runs after both success and failure, so the dialog is closed on either path. Clearing
        // mActivity releases the activity once the request is done.
        closeMessageDialog();
        mActivity = null;
    }


}
