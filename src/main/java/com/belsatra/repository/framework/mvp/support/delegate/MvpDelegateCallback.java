/*
 * Hooks a view host implements so shared lifecycle code can build the presenter, fetch it later
 * and get the view to attach.
 */
package com.belsatra.repository.framework.mvp.support.delegate;

import com.belsatra.repository.framework.mvp.base.presenter.MvpPresenter;
import com.belsatra.repository.framework.mvp.base.view.MvpView;

/**
 * MVP 代理回调: 创建、获取主持层与视图
 */
public interface MvpDelegateCallback<V extends MvpView, P extends MvpPresenter<V>> {

    P createPresenter();

    P getPresenter();

    V getMvpView();
}
