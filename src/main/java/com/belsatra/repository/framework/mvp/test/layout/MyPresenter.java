/*
 * Presenter bound to MyView. It passes its Context to the base presenter and exposes a login entry
 * point.
 */
package com.belsatra.repository.framework.mvp.test.layout;

import android.content.Context;

import com.belsatra.repository.framework.mvp.base.presenter.impl.MvpBasePresenter;

public class MyPresenter extends MvpBasePresenter<MyView> {
    public MyPresenter(Context context) {
        super(context);
    }

    public void login() {
    }
}
