/*
 * Binds a WaitingView to BasePresenter with the given context. It also holds its own WaitingModel,
 * created when the presenter is constructed.
 */
package com.drarara.kit.vcs.modular.main.presenter;

import android.content.Context;

import com.drarara.kit.vcs.modular.base.presenter.BasePresenter;
import com.drarara.kit.vcs.modular.main.model.WaitingModel;
import com.drarara.kit.vcs.modular.main.view.WaitingView;

public class WaitingPresenter extends BasePresenter<WaitingView> {

    private WaitingModel waitingModel = new WaitingModel();

    public WaitingPresenter(Context context) {
        super(context);
    }

}
