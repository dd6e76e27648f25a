/*
 * Swaps fragments inside one container for an MVP activity. The one-argument startFragment
 * replaces the container without a back-stack entry, while the two-argument one records an entry.
 * onBackStackFragment pops one entry at a time and returns false once none remain, so the caller
 * can handle back itself.
 */
package com.drarara.kit.vcs.modular.base.view;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.belsatra.repository.framework.mvp.base.presenter.MvpPresenter;
import com.belsatra.repository.framework.mvp.base.view.MvpView;

/**
 * 以碎片切换页面的MVP界面：根碎片不入返回栈，子页面入返回栈
 */
public abstract class CompatActivity<V extends MvpView, P extends MvpPresenter<V>> extends BaseMvpActivity<V, P> {

    /**
     * 放置碎片的容器id
     */
    protected abstract int fragmentLayoutId();

    /**
     * 打开根碎片（替换容器内容，不入返回栈）
     */
    public void startFragment(Fragment fragment) {
        getSupportFragmentManager().beginTransaction().replace(fragmentLayoutId(), fragment).commit();
    }

    /**
     * 打开子页面并加入返回栈
     *
     * @param stickyStack true：隐藏并保留当前碎片；false：替换当前碎片
     */
    public void startFragment(Fragment fragment, boolean stickyStack) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        Fragment current = fragmentManager.findFragmentById(fragmentLayoutId());
        // Hide-and-add keeps the current fragment's view and state, so popping the entry shows it
        // again. With no current fragment it falls back to replace.
        if (stickyStack && current != null) {
            transaction.hide(current).add(fragmentLayoutId(), fragment);
        } else {
            transaction.replace(fragmentLayoutId(), fragment);
        }
        // The entry has no name. commit runs later, so findFragmentById does not see the new
        // fragment until the transaction executes.
        transaction.addToBackStack(null).commit();
    }

    /**
     * 返回上一个碎片
     *
     * @return 没有可返回的碎片时返回false
     */
    protected boolean onBackStackFragment() {
        FragmentManager fragmentManager = getSupportFragmentManager();
        if (fragmentManager.getBackStackEntryCount() > 0) {
            fragmentManager.popBackStack();
            return true;
        }
        return false;
    }
}
