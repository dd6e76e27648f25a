/*
 * Base presenter that keeps the Context given at construction and the view given to attachView.
 * detachView clears the view, so getView returns null before attach and after detach, and callers
 * must check for that.
 */
package com.belsatra.repository.framework.mvp.base.presenter.impl;

import android.content.Context;

import com.belsatra.repository.framework.mvp.base.presenter.MvpPresenter;
import com.belsatra.repository.framework.mvp.base.view.MvpView;

/**
 * 主持层基类: 持有上下文与绑定的视图
 */
public class MvpBasePresenter<V extends MvpView> implements MvpPresenter<V> {

    private Context context;
    private V view;

    public MvpBasePresenter(Context context) {
        this.context = context;
    }

    @Override
    public void attachView(V view) {
        this.view = view;
    }

    @Override
    public void detachView() {
        this.view = null;
    }

    public V getView() {
        return view;
    }

    public Context getContext() {
        return context;
    }

    /**
     * 取字符串资源
     */
    public String getString(int resId) {
        // Resolves the string through the constructor Context, so a null Context throws
        // NullPointerException here.
        return context.getString(resId);
    }
}
