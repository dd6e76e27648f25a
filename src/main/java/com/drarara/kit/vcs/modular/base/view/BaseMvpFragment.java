/*
 * Base class for MVP fragments. onCreate stores the host Activity before the parent creates the
 * presenter, and onCreateView inflates getContentView(). onViewCreated then runs initContentView,
 * then initData, and registers with EventBus, which onDestroyView undoes. Subclasses override
 * onEventMainThread to receive EventBusBean events on the main thread, and clicks hide the soft
 * keyboard by default.
 */
package com.drarara.kit.vcs.modular.base.view;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.belsatra.repository.bean.EventBusBean;
import com.belsatra.repository.framework.mvp.base.presenter.MvpPresenter;
import com.belsatra.repository.framework.mvp.base.view.MvpView;
import com.belsatra.repository.framework.mvp.support.view.MvpFragment;
import com.belsatra.repository.utils.KeyboardUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * MVP碎片基类：创建Presenter，加载布局，初始化控件和数据，布局存在期间接收EventBus事件
 */
public abstract class BaseMvpFragment<V extends MvpView, P extends MvpPresenter<V>> extends MvpFragment<V, P>
        implements View.OnClickListener {

    protected Activity mContext;

    /**
     * 布局id
     */
    public abstract int getContentView();

    /**
     * 初始化控件
     */
    public abstract void initContentView(View contentView);

    /**
     * 初始化数据（控件初始化之后调用）
     */
    public void initData() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // createPresenter() 用到 mContext
        mContext = getActivity();
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(getContentView(), container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initContentView(view);
        initData();
        // The check avoids registering twice when the view is recreated while still registered,
        // which EventBus would reject with an exception.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onDestroyView() {
        // Pairs with the register in onViewCreated, so events stop once the view is gone, even
        // while the fragment itself stays in the back stack.
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }

    /**
     * EventBus主线程响应
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventBusBean eventBusBean) {

    }

    @Override
    public void onClick(View view) {
        // 隐藏软键盘
        KeyboardUtils.hideSoftInput(mContext);
    }
}
