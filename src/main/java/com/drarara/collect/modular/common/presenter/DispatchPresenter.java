/*
 * Presenter for a DispatchView with no behavior of its own beyond handing the context to
 * BasePresenter.
 */
package com.drarara.collect.modular.common.presenter;

import android.content.Context;

import com.drarara.collect.modular.common.view.DispatchView;
import com.drarara.kit.vcs.modular.base.presenter.BasePresenter;

/**
 * Description (描述):　调度P层
 */
public class DispatchPresenter extends BasePresenter<DispatchView> {
    public DispatchPresenter(Context context) {
        super(context);
    }
}
