/*
 * Lets a fragment open other fragments through its host, which must be a CompatActivity. The
 * class-based overload builds the fragment through its no-argument constructor.
 */
package com.drarara.kit.vcs.modular.base.view;

import android.support.v4.app.Fragment;

import com.belsatra.repository.framework.mvp.base.presenter.MvpPresenter;
import com.belsatra.repository.framework.mvp.base.view.MvpView;
import com.drarara.kit.common.tool.log.LogTool;

/**
 * 可在宿主CompatActivity中打开其他碎片的MVP碎片
 */
public abstract class CompatFragment<V extends MvpView, P extends MvpPresenter<V>> extends BaseMvpFragment<V, P> {

    /**
     * 打开碎片（加入返回栈）
     *
     * @param stickyStack true：保留当前碎片（隐藏）；false：替换当前碎片
     */
    public void startFragment(Fragment fragment, boolean stickyStack) {
        ((CompatActivity) mContext).startFragment(fragment, stickyStack);
    }

    public void startFragment(Class clazz, boolean stickyStack) {
        try {
            // newInstance needs an accessible no-argument constructor. If it fails, the error is
            // logged and nothing opens.
            startFragment((Fragment) clazz.newInstance(), stickyStack);
        } catch (InstantiationException | IllegalAccessException e) {
            LogTool.error(e.getMessage(), e);
        }
    }
}
