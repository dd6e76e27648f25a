/*
 * Presenter that moves data between a CollectionView and a CollectionModel. Local calls replace a
 * transaction's file or tips records by deleting and then saving, and report queries straight to
 * the view. Remote calls set the URL on an APIType, send headers and parameters through the model,
 * and report to view callbacks or toasts. Remote recording runs in steps: startRemoteRecordCall
 * draws a room id and hands it with the user id to the view, getRemoteRecordSigAndJumpActivity
 * takes that pair to fetch a signature and open the video room, and getRemoteRecordDownloadUrl
 * polls every three seconds until the recorded media appears. The shared cancel flag stops that
 * polling.
 */
package com.drarara.kit.vcs.modular.main.presenter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.tencent.liteav.trtc.TRTCVideoRoomActivity;
import com.belsatra.repository.type.APIType;
import com.belsatra.repository.utils.ToastUtils;
import com.yanzhenjie.nohttp.rest.Response;
import com.drarara.kit.common.bean.FileBean;
import com.drarara.kit.common.bean.FileTipsBean;
import com.drarara.kit.common.bean.ResultBean;
import com.drarara.kit.common.bean.TransactionBean;
import com.drarara.kit.common.listener.BaseListener;
import com.drarara.kit.common.tool.db.DBTool;
import com.drarara.kit.common.tool.exception.YcSqlException;
import com.drarara.kit.common.tool.http.HttpListener;
import com.drarara.kit.common.tool.log.LogTool;
import com.drarara.kit.common.type.HttpCodeType;
import com.drarara.kit.vcs.bean.TransactionTipsBean;
import com.drarara.kit.vcs.manager.HttpManager;
import com.drarara.kit.vcs.manager.VCSKitManager;
import com.drarara.kit.vcs.modular.base.presenter.BasePresenter;
import com.drarara.kit.vcs.modular.main.model.CollectionModel;
import com.drarara.kit.vcs.modular.main.view.CollectionView;
import com.drarara.kit.vcs.type.RequestType;
import com.drarara.kit.vcs.type.WechatUpdateType;
import com.drarara.kit.vcs.utils.API;
import com.drarara.kit.vcs.utils.HttpParams;

import java.security.SecureRandom;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * MVP Presenter
 */
public class CollectionPresenter extends BasePresenter<CollectionView> {

    /**
     * One static SecureRandom shared by every presenter instance, used only to draw
     * remote-recording room ids.
     */
    private static final SecureRandom ROOM_ID_RANDOM = new SecureRandom();

    private CollectionModel collectionModel = new CollectionModel();
    /**
     * Polling stop flag, false by default. It is read only when a download-URL response lacks a
     * matching media name: while it is true no further retry is scheduled. It stays true until
     * resetGetDownloadUrlRequest clears it.
     */
    boolean cancelGetRemoteRecordDownloadUrl;

    public CollectionPresenter(Context context) {
        super(context);
    }

    /**
     * 查询业务单下所有资料
     */
    public void queryFileBean(String transactionId) throws YcSqlException {
        // Reads synchronously and hands the list to the view; a YcSqlException propagates before
        // the view is touched.
        List<FileBean> fileBeans = collectionModel.queryFileBean(transactionId);
        getView().queryFileBean(fileBeans);
    }

    /**
     * 保存FileBean
     */
    public void saveFileBean(FileBean fileBean) throws YcSqlException {
        //先根据ID删除记录
        collectionModel.deleteVideoFile(fileBean.getTransactionId());
        //存储
        collectionModel.saveFileBean(fileBean);
    }

    /**
     * 判断资料是否已经存在
     */
    public boolean queryFileBean(FileBean fileBean) throws YcSqlException {
        // Existence check: true as soon as the model returns at least one record matching the
        // given bean.
        List<FileBean> fileBeans = collectionModel.queryFileBean(fileBean);
        return fileBeans.size() > 0;
    }

    /**
     * 保存上传图片集到本地FileBean
     */
    public void saveImageFile(List<FileBean> fileBeans, String transactionId) throws YcSqlException {
        //先根据ID删除记录
        collectionModel.deleteByPhotoToFile(transactionId);
        //存储
        collectionModel.saveFileList(fileBeans);
    }

    /**
     * 保存历史话术
     */
    public void saveFileTips(List<FileTipsBean> tipsBeans, String transactionId) throws YcSqlException {
        //先根据ID删除记录
        collectionModel.deleteByTips(transactionId);
        //存储
        collectionModel.saveFileTips(tipsBeans);
    }

    /**
     * 设置基础监听器
     */
    private BaseListener baseListener(APIType apiType, RequestType requestType) {
        // Builds the failure reporter passed to HttpManager.baseCheck. When isTimeOut is false the
        // view gets the API's stored error text; when it is true it gets msg. requestType passes
        // through unchanged and is null for the signature and download-URL calls.
        return new BaseListener() {
            @Override
            public void onRequestFailed(boolean isTimeOut, String msg) {
                getView().onFailedTips(Boolean.FALSE.equals(isTimeOut) ? apiType.getError() : msg, requestType);
            }
        };
    }

    /**
     * 获取话术
     */
    public void getTips(Activity activity, String token, String transactionDataStr, RequestType requestType) {
        // APIType.TIPS is a shared static instance, so its URL is set just before each request
        // rather than once.
        final APIType apiType = APIType.TIPS;
        apiType.setUrl(API.getInstance().tips);
        Map<String, String> headers = new HashMap<String, String>();
        // The user token travels as a header; the transaction data string is the only body
        // parameter.
        headers.put("x-ycore-auth-user-token", token);
        Map<String, Object> requestMap = new HashMap<String, Object>();
        requestMap.put(HttpParams.transactionData, transactionDataStr);
        collectionModel.getTips(activity, headers, requestMap, apiType, new HttpListener<JSONObject>() {
            @Override
            public void onSucceed(int what, Response<JSONObject> response) {
                try {
                    // The body is parsed only after baseCheck passes; the listener from
                    // baseListener is what baseCheck is given for reporting its failures.
                    if (HttpManager.baseCheck(response, apiType, baseListener(apiType, requestType))) {
                        //网络获取数据
                        ResultBean resultBean = JSON.parseObject(response.get().toJSONString(), ResultBean.class);
                        // The content field is re-serialised to text and parsed as a list. A null
                        // list, or any exception in parsing (caught below), reports failure with
                        // the API's error text.
                        List<TransactionTipsBean> tipsBeanList = JSONObject.parseArray(resultBean.getContent().toString(),
                                TransactionTipsBean.class);
                        if (tipsBeanList != null) {
                            getView().onSuccessTips(tipsBeanList, requestType);
                        } else {
                            getView().onFailedTips(apiType.getError(), requestType);
                        }
                    }
                } catch (Exception e) {
                    LogTool.error(e.getMessage(), e);
                    getView().onFailedTips(apiType.getError(), requestType);
                }
            }

            @Override
            public void onFailed(int what, Response<JSONObject> response) {
                // Transport failures ignore the response and always report the API's stored error
                // text.
                getView().onFailedTips(apiType.getError(), requestType);
            }
        });
    }

    /**
     * Same timeout rule as baseListener, but failures are routed to the WeChat state callback,
     * which takes no request type.
     */
    private BaseListener updateWechatTransactionListener(APIType apiType) {
        return new BaseListener() {
            @Override
            public void onRequestFailed(boolean isTimeOut, String msg) {
                getView().onFailedUpdateWechatTransactionState(Boolean.FALSE.equals(isTimeOut) ? apiType.getError() : msg);
            }
        };
    }

    /**
     * 更新微信采集进度
     */
    public void updateWechatTransaction(Activity activity, String token, String wechatNumber, WechatUpdateType wechatUpdateType) {
        final APIType apiType = APIType.UPDATE_WECHAT_TRANSACTION;
        apiType.setUrl(API.getInstance().updateWechatTransactionStateUrl());
        Map<String, String> headers = new HashMap<String, String>();
        headers.put("x-ycore-auth-user-token", token);
        Map<String, Object> requestMap = new HashMap<String, Object>();
        // Every update sends the WeChat transaction number. The two checks below add at most one
        // timestamp, in epoch milliseconds, because the update type holds one value; other types
        // send the number alone.
        requestMap.put(HttpParams.WECHAT_TRANSACTION_NUMBER, wechatNumber);
        // 如果是开始录制，就带上开始时间
        if (wechatUpdateType == WechatUpdateType.RECORD_START) {
            requestMap.put(HttpParams.WECHAT_TRANSACTION_Record_Start_Time, System.currentTimeMillis());
        }

        // 如果是保存录制，就带上保存时间
        if (wechatUpdateType == WechatUpdateType.RECORD_SAVE) {
            requestMap.put(HttpParams.WECHAT_TRANSACTION_Record_Saved_Time, System.currentTimeMillis());
        }

        collectionModel.updateWechatTransaction(activity, headers, requestMap, apiType, new HttpListener<JSONObject>() {
            @Override
            public void onSucceed(int what, Response<JSONObject> response) {
                try {
                    if (HttpManager.baseCheck(response, apiType, updateWechatTransactionListener(apiType))) {
                        ResultBean resultBean = JSON.parseObject(response.get().toJSONString(), ResultBean.class);
                        // Success needs both the baseCheck pass and a result code equal to
                        // HttpCodeType.SUCCESS. The view gets back the same update type so it
                        // knows which step was confirmed.
                        if (resultBean.code == HttpCodeType.SUCCESS.getCode()) {
                            getView().onSuccessUpdateWechatTransactionState(wechatUpdateType);
                        } else {
                            getView().onFailedUpdateWechatTransactionState(apiType.getError());
                        }
                    }
                } catch (Exception e) {
                    LogTool.error(e.getMessage(), e);
                    getView().onFailedUpdateWechatTransactionState(apiType.getError());
                }
            }

            @Override
            public void onFailed(int what, Response<JSONObject> response) {
                getView().onFailedUpdateWechatTransactionState(apiType.getError());
            }
        });
    }

    // 1.开始远程录制
    public void startRemoteRecordCall(TransactionBean transactionBean) {

        // 初始化远程录制
        initNewRoomId();

    }

    // 生成远程录制的roomId并通知视图
    private void initNewRoomId() {
        // The user id is the account of the user bean held by VCSKitManager.
        String userId = VCSKitManager.getInstance().getUserBean().getAccount();
        // nextInt(100000000) yields 0 to 99999999, so room ids fall in 1300000000 to 1399999999,
        // below the int limit of 2147483647. For example, a draw of 42 gives 1300000042.
        int roomId = 1300000000 + ROOM_ID_RANDOM.nextInt(100000000);

        // The view receives the id pair that getRemoteRecordSigAndJumpActivity later takes to join
        // the room.
        getView().onRoomIdInit(roomId, userId);
    }


    /**
     * 内部调起远程录播组件的activity -- 构造参数
     */
    private void startJoinRoomInternal(int roomId, String userId,
                                       String sdkAppId, String userSig) {

        // Explicit intent for the TRTC room activity, started from the presenter's context.
        Intent intent = new Intent(getContext(), TRTCVideoRoomActivity.class);

        // sdkAppId arrives as a string from the signature response and is converted here; a
        // missing or non-numeric value makes parseInt throw before the activity starts.
        intent.putExtra("sdk_app_id", Integer.parseInt(sdkAppId));  // 必填
        intent.putExtra("user_sig", userSig);                       // 必填
        intent.putExtra("room_id", roomId);                         // 必填
        intent.putExtra("user_id", userId);                         // 必填
        intent.putExtra("app_scene", 0);
        intent.putExtra("custom_capture", false);
        intent.putExtra("auto_audio_volumeType", 2);
        intent.putExtra("HandFreeMode", true);
        intent.putExtra("auto_received_video", true);
        intent.putExtra("auto_received_audio", true);

        getContext().startActivity(intent);
    }

    /**
     * Fetches the room signature, then opens the video room. The request carries a channel and the
     * user id as headers, with no auth token or body. If baseCheck fails or the transport fails,
     * only a toast is shown and the view gets no callback.
     */
    public void getRemoteRecordSigAndJumpActivity(Activity activity, String userId, int roomId) {
        final APIType apiType = APIType.GET_TENCENT_SIG;
        apiType.setUrl(API.getInstance().getTencentRemoteRecordSig());
        Map<String, String> headers = new HashMap<String, String>();
        headers.put("channel", "sampleChannelDev");
        headers.put("userId", userId);

        collectionModel.getTencentRemoteRecordSig(activity, headers, apiType, new HttpListener<JSONObject>() {
            @Override
            public void onSucceed(int what, Response<JSONObject> response) {

                if (HttpManager.baseCheck(response, apiType, baseListener(apiType, null))) {
                    ResultBean resultBean = JSON.parseObject(response.get().toJSONString(), ResultBean.class);

                    // The TypeReference keeps the generic Map<String, String> type so sdkAppId and
                    // userSig can be read as strings.
                    Map<String, String> contentMap =
                            JSONObject.parseObject(resultBean.getContent().toString(),
                                    new TypeReference< Map<String, String> >() {});
                    String sdkAppId = contentMap.get("sdkAppId");
                    String userSig = contentMap.get("userSig");

                    // 跳转到 TRTCVideoRoomActivity 中
                    startJoinRoomInternal(roomId, userId, sdkAppId, userSig);
                } else {
                    ToastUtils.showToast(activity, "初始化远端录制失败");
                }
            }

            @Override
            public void onFailed(int what, Response<JSONObject> response) {
                ToastUtils.showToast(activity, "初始化远端录制请求失败");
            }
        });
    }


    /**
     * Polls for the recorded media. The record name goes in the source header, and the response is
     * accepted only when its media name starts with that record name.
     */
    public void getRemoteRecordDownloadUrl(Activity activity, String remoteRecordName) {
        final APIType apiType = APIType.GET_REMOTE_RECORD_URL;
        apiType.setUrl(API.getInstance().getRemoteRecordDownloadUrl());
        Map<String, String> headers = new HashMap<String, String>();
        headers.put("source", remoteRecordName);

        collectionModel.getRemoteRecordDownloadUrl(activity, headers, apiType, new HttpListener<JSONObject>() {
            @Override
            public void onSucceed(int what, Response<JSONObject> response) {

                if (HttpManager.baseCheck(response, apiType, baseListener(apiType, null))) {
                    ResultBean resultBean = JSON.parseObject(response.get().toJSONString(), ResultBean.class);

                    Map<String, String> contentMap =
                            JSONObject.parseObject(resultBean.getContent().toString(),
                                    new TypeReference< Map<String, String> >() {});
                    String mediaInfoUrl = contentMap.get("mediaInfoUrl");
                    String mediaName = contentMap.get("mediaName");

                    // Example: with record name "rec01", a mediaName of "rec01_main" succeeds,
                    // while an empty or different name falls through to the retry branch.
                    if (!TextUtils.isEmpty(mediaName) && mediaName.startsWith(remoteRecordName)) {
                        getView().onGetRemoteRecordDownloadUrlSuccess(mediaInfoUrl, remoteRecordName);
                    } else {
                        // The flag is checked only when a retry is about to be scheduled. A retry
                        // already sleeping still sends its request, and the flag is read again
                        // when that response arrives.
                        if (!cancelGetRemoteRecordDownloadUrl) {

                            // 隔三秒, 重新请求下载链接
                            new Thread(new Runnable() {

                                public void run() {

                                    try {
                                        // The three-second wait runs on a background thread so the
                                        // caller's thread is not blocked; an interrupt is printed
                                        // and the retry is sent at once.
                                        Thread.sleep(3000);
                                    } catch (InterruptedException e) {
                                        e.printStackTrace();
                                    }

                                    // 在主线程启动下一个HTTP请求，否则会报错：only the original thread that created a view hierarchy can touch its views.
                                    activity.runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            getRemoteRecordDownloadUrl(activity, remoteRecordName);
                                        }
                                    });
                                }
                            }).start();

                        }
                    }

                } else {
                    // 提示检查录制生成情况, 超时后点击下载或完成按钮
                    ToastUtils.showToast(activity, "检查视频生成状态超时，点击「下载」或「完成」按钮重试");
                }
            }

            @Override
            public void onFailed(int what, Response<JSONObject> response) {
                // A transport failure ends polling with the same toast; no retry is scheduled.
                ToastUtils.showToast(activity, "检查视频生成状态超时，点击「下载」或「完成」按钮重试");
            }
        });
    }

    /**
     * Call before starting a new polling round after a cancel; otherwise the first unmatched
     * response would stop it.
     */
    public void resetGetDownloadUrlRequest() {
        cancelGetRemoteRecordDownloadUrl = false;
    }

    public void cancelGetDownloadUrlRequest() {
        cancelGetRemoteRecordDownloadUrl = true;
    }

    /**
     * Persists the transaction bean; a database failure is shown as a toast and not rethrown.
     */
    public void updateTransactionBean(TransactionBean transactionBean) {
        try {
            DBTool.update(transactionBean);
        } catch (YcSqlException e) {
            e.printStackTrace();
            ToastUtils.showToast(getContext(), "业务单更新失败");
        }
    }

    // 根据 remoteRecordName, 获取到FileBean
    public FileBean getFileBeanByRemoteRecordName(String remoteRecordName) {
        // Delegates to the model, passing the presenter's context for the lookup.
        return collectionModel.getFileBeanByRemoteRecordName(getContext(), remoteRecordName);
    }

    /**
     * Tips are deleted before video files in one try, so if the tips deletion throws, the video
     * records are left and only the toast is shown.
     */
    public void deleteFileAndTipsByTransactionId(String transactionId) {
        try {
            collectionModel.deleteByTips(transactionId);
            collectionModel.deleteVideoFileByTransactionId(transactionId);
        } catch (YcSqlException e) {
            e.printStackTrace();
            ToastUtils.showToast(getContext(), "业务单文件和话术删除失败");
        }
    }
}
