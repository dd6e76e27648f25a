/*
 * Binds a ScanView to BasePresenter with the given context; all of its behaviour comes from the
 * base class.
 */
package com.drarara.kit.vcs.modular.main.presenter;

import android.content.Context;

import com.drarara.kit.vcs.modular.base.presenter.BasePresenter;
import com.drarara.kit.vcs.modular.main.view.ScanView;

public class ScanPresenter extends BasePresenter<ScanView> {

    public ScanPresenter(Context context) {
        super(context);
    }
}
