/*
 * Support Fragment that builds its presenter in onCreate through the subclass's createPresenter,
 * attaches itself as the view, and detaches in onDestroy. getMvpView casts this, so the concrete
 * fragment must itself implement V.
 */
package com.belsatra.repository.framework.mvp.support.view;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.belsatra.repository.framework.mvp.base.presenter.MvpPresenter;
import com.belsatra.repository.framework.mvp.base.view.MvpView;
import com.belsatra.repository.framework.mvp.support.delegate.MvpDelegateCallback;

/**
 * MVP Fragment: 创建时生成主持层并绑定视图, 销毁时解绑
 */
public abstract class MvpFragment<V extends MvpView, P extends MvpPresenter<V>> extends Fragment
        implements MvpDelegateCallback<V, P> {

    private P presenter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        presenter = createPresenter();
        // createPresenter may return null. In that case no attach or detach happens and
        // getPresenter stays null.
        if (presenter != null) {
            presenter.attachView(getMvpView());
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (presenter != null) {
            presenter.detachView();
        }
    }

    @Override
    public abstract P createPresenter();

    @Override
    public P getPresenter() {
        return presenter;
    }

    @SuppressWarnings("unchecked")
    @Override
    public V getMvpView() {
        return (V) this;
    }
}
