/*
 * Presenter for the attribute-entry view, calling AttributeModel to save a transaction locally and
 * TransactionManager to submit it to the server. A submit response is first checked by
 * HttpManager.baseCheck. On success the ResultBean message goes to getView().onRequestSuccess. On
 * HTTP failure the APIType's stock error goes to onRequestFailed. Every callback calls getView(),
 * so a view must be attached when responses arrive.
 */
package com.drarara.kit.vcs.modular.main.presenter;

import android.app.Activity;
import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.belsatra.repository.type.APIType;
import com.yanzhenjie.nohttp.rest.Response;
import com.drarara.kit.common.bean.ResultBean;
import com.drarara.kit.common.bean.TransactionBean;
import com.drarara.kit.common.listener.BaseListener;
import com.drarara.kit.common.tool.exception.YcSqlException;
import com.drarara.kit.common.tool.http.HttpListener;
import com.drarara.kit.common.tool.log.LogTool;
import com.drarara.kit.vcs.manager.HttpManager;
import com.drarara.kit.vcs.manager.TransactionManager;
import com.drarara.kit.vcs.modular.base.presenter.BasePresenter;
import com.drarara.kit.vcs.modular.main.model.AttributeModel;
import com.drarara.kit.vcs.modular.main.view.AttributeView;

/**
 * @Description 业务单档案录入映射中介
 */
public class AttributePresenter extends BasePresenter<AttributeView> {

    /**
     * Handed to HttpManager.baseCheck for check failures. Only onRequestFailed is overridden, and
     * the timeout flag is ignored, so timeouts and other errors reach the view the same way.
     */
    private BaseListener baseListener = new BaseListener() {
        @Override
        public void onRequestFailed(boolean isTimeOut, String error) {
            getView().onRequestFailed(error);
        }
    };

    private AttributeModel attributeModel;

    public AttributePresenter(Context context) {
        super(context);
        attributeModel = new AttributeModel();
    }

    /**
     * 保存业务单
     *
     * @param transactionBean 本地业务单模型
     */
    public void saveTransaction(TransactionBean transactionBean) throws YcSqlException {
        attributeModel.saveTransaction(transactionBean);
    }

    /**
     * 提交业务单
     *
     * @param activity        上下文容器
     * @param transactionBean 本地业务单模型
     */
    public void submitTransaction(Activity activity, TransactionBean transactionBean) {
        APIType apiType = APIType.SUBMIT_TRANSACTION;
        // The submit uses APIType.SUBMIT_TRANSACTION; the local variable is captured by both
        // callbacks below.
        TransactionManager.getInstance().submitTransaction(apiType, activity, transactionBean,
                new HttpListener<JSONObject>() {
                    @Override
                    public void onSucceed(int what, Response<JSONObject> response) {
                        callBackSucceed(response, apiType);
                    }

                    @Override
                    public void onFailed(int what, Response<JSONObject> response) {
                        // Reports the API's predefined error text, not anything read from the
                        // failed response.
                        getView().onRequestFailed(apiType.getError());
                    }
                });
    }

    /**
     * 请求成功
     *
     * @param response 回调凭证
     * @param apiType  接口服务
     */
    private void callBackSucceed(Response<JSONObject> response, APIType apiType) {
        // A false result ends processing here after logging the raw response body. The view hears
        // of it only through baseListener, if baseCheck calls it.
        boolean isSuccess = HttpManager.baseCheck(response, apiType, baseListener);
        if (!isSuccess) {
            LogTool.error(response.get().toString());
            return;
        }

        // Round-trips the JSONObject through a JSON string to map it onto ResultBean, whose
        // message text is then shown by the view.
        ResultBean resultBean = JSON.parseObject(response.get().toJSONString(), ResultBean.class);
        getView().onRequestSuccess(resultBean.getMessage());
    }

}
