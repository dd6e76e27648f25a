/*
 * Presenter bound to MainView. It passes its Context to the base presenter and holds a
 * RegisterModel that it creates itself.
 */
package com.belsatra.repository.framework.mvp.test;

import android.content.Context;

import com.belsatra.repository.framework.mvp.base.presenter.impl.MvpBasePresenter;

public class MainPresenter extends MvpBasePresenter<MainView> {

    private RegisterModel registerModel;

    public MainPresenter(Context context) {
        super(context);
        // Each presenter instance owns a new RegisterModel of its own.
        registerModel = new RegisterModel();
    }

    public void register() {
    }
}
