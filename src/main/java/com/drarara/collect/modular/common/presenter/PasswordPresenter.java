/*
 * Sends a change-password request through the model and reports the outcome to the attached view.
 * changePassword builds the endpoint URL from the user id and hands the request to PasswordModel.
 * It routes the success callback to responseChangePwd, which checks the response with
 * HttpManager.baseCheck and parses it into a ResultBean. Transport failures and failed checks both
 * reach the view's onRequestFailed.
 */
package com.drarara.collect.modular.common.presenter;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.belsatra.repository.type.APIType;
import com.belsatra.repository.utils.MToast;
import com.yanzhenjie.nohttp.rest.Response;
import com.drarara.collect.R;
import com.drarara.collect.bean.PasswordBean;
import com.drarara.collect.modular.common.model.PasswordModel;
import com.drarara.collect.modular.common.view.PasswordView;
import com.drarara.collect.utils.ConstantsAPI;
import com.drarara.kit.common.bean.ResultBean;
import com.drarara.kit.common.listener.BaseListener;
import com.drarara.kit.common.tool.exception.YcException;
import com.drarara.kit.common.tool.http.HttpListener;
import com.drarara.kit.common.tool.log.LogTool;
import com.drarara.kit.common.type.HttpCodeType;
import com.drarara.kit.vcs.manager.HttpManager;
import com.drarara.kit.vcs.modular.base.presenter.BasePresenter;

/**
 * Description (描述): 修改密码P层
 */
public class PasswordPresenter extends BasePresenter<PasswordView> {
    /*
     * 请求失败监听器
     * */
    private BaseListener baseListener = new BaseListener() {

        @Override
        public void onRequestFailed(boolean isTimeOut, String result) {
            // baseCheck reports a failed check through this listener, so the view gets the failure
            // text unchanged.
            getView().onRequestFailed(result);
        }
    };
    private PasswordModel passwordModel = new PasswordModel();

    public PasswordPresenter(Context context) {
        super(context);
    }

    /***
     * 修改密码
     * @param activity 对像
     * @param verToken 用户令牌
     * @param passwordBean 密码信息
     * @throws YcException 异常
     *
     */
    public void changePassword(Activity activity, String verToken, PasswordBean passwordBean) throws YcException {
        APIType apiType = APIType.CHANGE_PASSWORD;
        try {
            // The URL is set before the model call so the request goes to this user's endpoint. An
            // exception here or in the model, such as a null passwordBean, is rethrown as
            // YcException carrying the API's error text.
            apiType.setUrl(ConstantsAPI.changePwd(passwordBean.getUserId()));
            passwordModel.changePassword(activity, passwordBean, verToken, apiType, new HttpListener<JSONObject>() {
                @Override
                public void onSucceed(int what, Response<JSONObject> response) {
                    responseChangePwd(response, apiType);
                }

                @Override
                public void onFailed(int what, Response<JSONObject> response) {
                    // The view gets the API's fixed error text, not the response body.
                    getView().onRequestFailed(apiType.getError());
                }
            });
        } catch (Exception e) {
            throw new YcException(apiType.getError());
        }
    }

    /**
     * 修改密码结果
     */
    private void responseChangePwd(Response<JSONObject> response, APIType apiType) {
        try {
            boolean isCheck = HttpManager.baseCheck(response, apiType, baseListener);
            if (isCheck) {
                ResultBean resultBean = JSON.parseObject(response.get().toJSONString(), ResultBean.class);
                // Any code other than success is dropped, so the view gets neither a success nor a
                // failure callback.
                if (resultBean.getCode() == HttpCodeType.SUCCESS.getCode()) {
                    String json = resultBean.getContent() == null ? null : resultBean.getContent().toString();
                    // Null or empty content falls back to the localized default success message.
                    if (TextUtils.isEmpty(json)) {
                        json = getString(R.string.string_change_password_succeed);
                    }
                    getView().onRequestSuccess(json);
                }
            }
        } catch (Exception e) {
            // Parse errors are shown as a toast and logged; they never reach the view.
            MToast.showToast(e.getMessage());
            LogTool.error(e.getMessage(), e);
        }
    }
}
