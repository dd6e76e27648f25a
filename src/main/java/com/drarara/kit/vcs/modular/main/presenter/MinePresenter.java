/*
 * Binds a MineView to BasePresenter with the given context and adds no behaviour of its own.
 */
package com.drarara.kit.vcs.modular.main.presenter;

import android.content.Context;

import com.drarara.kit.vcs.modular.base.presenter.BasePresenter;
import com.drarara.kit.vcs.modular.main.view.MineView;

public class MinePresenter extends BasePresenter<MineView> {

    public MinePresenter(Context context) {
        super(context);
    }
}
