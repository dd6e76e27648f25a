/*
 * Presenter typed to DataLoadingView that declares no members of its own beyond the constructor,
 * inheriting everything from BasePresenter.
 */
package com.drarara.kit.vcs.modular.main.presenter;

import android.content.Context;

import com.drarara.kit.vcs.modular.base.presenter.BasePresenter;
import com.drarara.kit.vcs.modular.main.view.DataLoadingView;

/**
 * MVP Presenter
 */
public class DataLoadingPresenter extends BasePresenter<DataLoadingView> {

    /**
     * Only forwards the context to BasePresenter.
     */
    public DataLoadingPresenter(Context context) {
        super(context);
    }
}
