/*
 * Presenter for the settings screen; it only passes the context to BasePresenter and adds no
 * requests.
 */
package com.drarara.collect.modular.common.presenter;

import android.content.Context;

import com.drarara.collect.modular.common.view.SettingView;
import com.drarara.kit.vcs.modular.base.presenter.BasePresenter;

/**
 * Description (描述):　设置P层
 */
public class SettingPresenter extends BasePresenter<SettingView> {
    public SettingPresenter(Context context) {
        super(context);
    }


}
