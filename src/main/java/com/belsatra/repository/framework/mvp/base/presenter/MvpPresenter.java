/*
 * Contract for a presenter that holds a view between attachView and detachView calls.
 */
package com.belsatra.repository.framework.mvp.base.presenter;

import com.belsatra.repository.framework.mvp.base.view.MvpView;

/**
 * MVP 主持层: 绑定与解绑视图
 */
public interface MvpPresenter<V extends MvpView> {

    void attachView(V view);

    void detachView();
}
