/*
 * Drives the three sign-in flows for a SignInView. Each public method points an APIType value at
 * its URL from ConstantsAPI, asks SignInModel to send the request, and routes the reply back to
 * the view. Both login paths end in responseLogin. It takes the session token from a response
 * header, parses the user from the body, and stores both in the VCSKitManager singleton before
 * reporting success.
 */
package com.drarara.collect.modular.common.presenter;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.belsatra.repository.type.APIType;
import com.yanzhenjie.nohttp.Headers;
import com.yanzhenjie.nohttp.rest.Response;
import com.drarara.collect.R;
import com.drarara.collect.bean.LoginBean;
import com.drarara.collect.modular.common.model.SignInModel;
import com.drarara.collect.modular.common.view.SignInView;
import com.drarara.collect.utils.ConstantsAPI;
import com.drarara.kit.common.bean.ResultBean;
import com.drarara.kit.common.tool.exception.YcException;
import com.drarara.kit.common.tool.http.HttpListener;
import com.drarara.kit.common.tool.log.LogTool;
import com.drarara.kit.vcs.bean.UserBean;
import com.drarara.kit.vcs.manager.VCSKitManager;
import com.drarara.kit.vcs.modular.base.presenter.BasePresenter;

/**
 * Description （描述） : 登入 P 层
 */
public class SignInPresenter extends BasePresenter<SignInView> {

    /**
     * One model instance serves every request this presenter makes.
     */
    private SignInModel mSignInModel = new SignInModel();

    public SignInPresenter(Context context) {
        super(context);
    }

    /**
     * 用户登录
     *
     * @param activity 对像
     * @param bean     登录信息
     * @throws YcException 自定义异常
     */
    public void login(Activity activity, LoginBean bean) throws YcException {
        // The URL must be set on the APIType value before the model call, because the model reads
        // it back with getUrl; the callbacks later read the same value's error text.
        APIType apiType = APIType.LOGIN;
        try {
            apiType.setUrl(ConstantsAPI.loginUrl);
            mSignInModel.login(activity, bean, apiType, new HttpListener<JSONObject>() {

                @Override
                public void onSucceed(int what, Response<JSONObject> response) {
                    responseLogin(response, apiType, bean);
                }

                @Override
                public void onFailed(int what, Response<JSONObject> response) {
                    getView().onRequestFailed(apiType.getError());
                }
            });
        } catch (Exception e) {
            // Exceptions from setting the URL or from the model call are rethrown as a YcException
            // carrying the API's error text.
            throw new YcException(apiType.getError());
        }
    }

    /**
     * 用户登录结果处理
     *
     * @param response 响应结果
     * @param apiType  接口地址
     * @param bean     登录信息
     */
    private void responseLogin(Response<JSONObject> response, APIType apiType, LoginBean bean) {
        try {
            // When isCheck, inherited from BasePresenter, returns false, this method stops without
            // touching the view or the stored user.
            boolean isCheck = isCheck(response, apiType);
            if (!isCheck) {
                return;
            }
            // A passing body is not enough: with no headers, no token header, or an empty first
            // token value, the login is reported as failed.
            Headers headers = response.getHeaders();
            if (headers == null) {
                getView().onRequestFailed(apiType.getError());
                return;
            }
            if (!headers.containsKey("x-ycore-auth-user-token")) {
                getView().onRequestFailed(apiType.getError());
                return;
            }
            String vcsToken = headers.getValue("x-ycore-auth-user-token", 0);
            if (TextUtils.isEmpty(vcsToken)) {
                getView().onRequestFailed(apiType.getError());
                return;
            }
            // The body is reparsed as a ResultBean, and its content is turned back into a JSON
            // string so it can be mapped onto UserBean.
            ResultBean resultBean = JSON.parseObject(response.get().toJSONString(), ResultBean.class);
            String userInfo = resultBean.getContent().toString();
            UserBean userBean = JSON.parseObject(userInfo, UserBean.class);
            // The header token is attached to the user, so the stored UserBean carries both the
            // profile and the token.
            userBean.setVcsToken(vcsToken);
            VCSKitManager.getInstance().setUserBean(userBean);
            getView().onRequestSuccess(getContext().getString(R.string.string_sign_in_success));
        } catch (Exception e) {
            getView().onRequestFailed(apiType.getError());
            LogTool.error("登录失败------>", e);
            e.printStackTrace();
        }
    }

    public void getCodeWithAccountAndPhone(Activity activity, LoginBean bean) throws YcException {
        APIType apiType = APIType.GET_PHONE_CODE;
        try {
            apiType.setUrl(ConstantsAPI.getPhoneCode);
            mSignInModel.getCodeWithAccountAndPhone(activity, bean, apiType, new HttpListener<JSONObject>() {

                @Override
                public void onSucceed(int what, Response<JSONObject> response) {
                    // The code request has no body to process; passing isCheck is enough to call
                    // the view's success callback.
                    boolean isCheck = isCheck(response, apiType);
                    if (!isCheck) {
                        return;
                    }
                    getView().onGetCodeWithAccountAndPhoneSuccess();
                }

                @Override
                public void onFailed(int what, Response<JSONObject> response) {
                    getView().onRequestFailed(apiType.getError());
                }
            });
        } catch (Exception e) {
            throw new YcException(apiType.getError());
        }
    }

    public void loginWithPhoneCode(Activity activity, LoginBean bean) throws YcException {
        // Uses the CODE_LOGIN value and its own URL but shares responseLogin with password login,
        // so the token and user are handled the same way.
        APIType apiType = APIType.CODE_LOGIN;
        try {
            apiType.setUrl(ConstantsAPI.loginWithPhoneCode);
            mSignInModel.loginWithPhoneCode(activity, bean, apiType, new HttpListener<JSONObject>() {

                @Override
                public void onSucceed(int what, Response<JSONObject> response) {
                    responseLogin(response, apiType, bean);
                }

                @Override
                public void onFailed(int what, Response<JSONObject> response) {
                    getView().onRequestFailed(apiType.getError());
                }
            });
        } catch (Exception e) {
            throw new YcException(apiType.getError());
        }
    }
}
