/*
 * Presenter for the business-entry view that only passes its context to BasePresenter and adds no
 * model, requests or state.
 */
package com.drarara.kit.vcs.modular.main.presenter;

import android.content.Context;

import com.drarara.kit.vcs.modular.base.presenter.BasePresenter;
import com.drarara.kit.vcs.modular.main.view.BusinessView;

/**
 * @Description 业务信息录入映射中介
 */
public class BusinessPresenter extends BasePresenter<BusinessView> {

    public BusinessPresenter(Context context) {
        super(context);
    }

}
