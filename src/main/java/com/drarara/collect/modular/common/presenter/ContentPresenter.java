/*
 * Presenter for a ContentView that adds no behavior of its own and only passes the context up to
 * BasePresenter.
 */
package com.drarara.collect.modular.common.presenter;

import android.content.Context;

import com.drarara.collect.modular.common.view.ContentView;
import com.drarara.kit.vcs.modular.base.presenter.BasePresenter;

/**
 * Description (描述):　首页P层
 */
public class ContentPresenter extends BasePresenter<ContentView> {
    public ContentPresenter(Context context) {
        super(context);
    }
}
