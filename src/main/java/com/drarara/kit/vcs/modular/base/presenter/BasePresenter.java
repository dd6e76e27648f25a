/*
 * Base presenter for views implementing BaseView, giving subclasses isCheck as one shared way to
 * check an HTTP JSON response before using it.
 */
package com.drarara.kit.vcs.modular.base.presenter;

import android.content.Context;

import com.alibaba.fastjson.JSONObject;
import com.belsatra.repository.framework.mvp.base.presenter.impl.MvpBasePresenter;
import com.belsatra.repository.type.APIType;
import com.yanzhenjie.nohttp.rest.Response;
import com.drarara.kit.common.listener.BaseListener;
import com.drarara.kit.vcs.manager.HttpManager;
import com.drarara.kit.vcs.modular.base.view.BaseView;

@SuppressWarnings("unchecked")
public class BasePresenter<V extends BaseView> extends MvpBasePresenter<V> {
    public BasePresenter(Context mContext) {
        super(mContext);
    }

    /**
     * Returns whatever HttpManager.baseCheck decides; any failure it reports is passed as text to
     * the view's onRequestFailed, and the timeout flag is dropped.
     */
    protected boolean isCheck(Response<JSONObject> response, APIType apiType) {
        return HttpManager.baseCheck(response, apiType, new BaseListener() {
            @Override
            public void onRequestFailed(boolean isTimeOut, String result) {
                getView().onRequestFailed(result);
            }
        });
    }
}
