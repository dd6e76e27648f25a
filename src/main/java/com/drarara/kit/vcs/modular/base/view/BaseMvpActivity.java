/*
 * Base activity for the MVP screens that runs a fixed startup sequence in onCreate and wraps every
 * content view in a shared toolbar layout. After adding itself to AppManager and EventBus,
 * onCreate calls the subclass hooks in order: beforeInitView, setContentLayout,
 * setContentLayoutAfter (which starts a permission check), getExtraData, initTopBar, initUI and
 * afterInitView. Each setContentView overload goes through setToolbarContent, which inflates the
 * toolbar container and fills mToolbar, tvLeft, tvTitle and tvRight. onDestroy removes the
 * AppManager and EventBus registration.
 */
package com.drarara.kit.vcs.modular.base.view;

import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.support.annotation.LayoutRes;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belsatra.repository.bean.EventBusBean;
import com.belsatra.repository.framework.mvp.base.presenter.MvpPresenter;
import com.belsatra.repository.framework.mvp.base.view.MvpView;
import com.belsatra.repository.framework.mvp.support.view.MvpActivity;
import com.belsatra.repository.listener.NetBroadcastReceiver;
import com.belsatra.repository.utils.AppManager;
import com.belsatra.repository.utils.KeyboardUtils;
import com.belsatra.repository.utils.ViewUtils;
import com.drarara.kit.vcs.R;
import com.drarara.kit.vcs.listener.PermissionListener;
import com.drarara.kit.vcs.manager.PermissionManager;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import qiu.niorgai.StatusBarCompat;

public abstract class BaseMvpActivity<V extends MvpView, P extends MvpPresenter<V>> extends
        MvpActivity<V, P> implements View.OnClickListener {

    protected Resources mResources;
    protected Toolbar mToolbar;
    protected LinearLayout mContentView;
    /**
     * Null means no receiver is registered, which lets register and unregister calls repeat
     * without double registration.
     */
    private NetBroadcastReceiver netBroadcastReceiver;

    /**
     * Assigned in loadToolBar and null until a setContentView call, so hooks that run before
     * setContentLayout must not touch them.
     */
    protected TextView tvTitle, tvLeft, tvRight;

    protected abstract void initUI(Bundle savedInstanceState);

    protected abstract void initTopBar(Bundle savedInstanceState);

    protected abstract void getExtraData(Intent intent);

    public abstract void beforeInitView();

    public abstract void afterInitView();

    /**
     * Expected to call one of the setContentView overloads; the hooks that run after it can rely
     * on the toolbar fields.
     */
    public abstract void setContentLayout();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        baseBeforeInitView();

        // 加入Activity管理者栈
        AppManager.getInstance().addActivity(this);
        // A brought-to-front intent finishes this new instance at once, skipping EventBus
        // registration and every init hook; it was already added to AppManager, and onDestroy
        // removes it again.
        if ((getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {
            finish();
            return;
        }
        // 注册EventBus
        EventBus.getDefault().register(this);

        // 设置状态栏颜色
        StatusBarCompat.setStatusBarColor(this, getResources().getColor(R.color.colorPrimary));

        mResources = getResources();
        // setContentView前调用
        beforeInitView();
        // 设置内容布局
        setContentLayout();
        // 设置布局后的操作
        setContentLayoutAfter();
        // 获取外部数据
        getExtraData(getIntent());
        // 初始化标题栏
        initTopBar(savedInstanceState);
        // 初始化UI
        initUI(savedInstanceState);
        // 在全部初始化完成后
        afterInitView();
        // 基础在全部初始化完成后
        baseAfterInitView();
    }

    /**
     * 在Activity上销毁后
     */
    @Override
    public void onDestroy() {
        // 移除Activity栈
        AppManager.getInstance().finishActivity(this);
        // 注销EventBus
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * EventBus主线程响应
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventBusBean eventBusBean) {

    }

    @Override
    public void setContentView(View view) {
        super.setContentView(setToolbarContent(view));
    }

    @Override
    public void setContentView(@LayoutRes int layoutResID) {
        // Inflated without a parent, so the XML root's layout params are dropped;
        // setToolbarContent sets MATCH_PARENT on both axes instead.
        View root = LayoutInflater.from(this).inflate(layoutResID, null, false);
        super.setContentView(setToolbarContent(root));
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(setToolbarContent(view), params);
    }

    protected void setCustomTitle(int resId) {
        setCustomTitle(mResources.getString(resId));
    }

    /**
     * The toolbar's own title is blanked so only tvTitle shows text.
     */
    protected void setCustomTitle(String title) {
        mToolbar.setTitle("");
        tvTitle.setVisibility(View.VISIBLE);
        tvTitle.setText(title);
    }

    protected void setCustomRight(int resId) {
        tvRight.setVisibility(View.VISIBLE);
        tvRight.setText(resId);
    }

    protected void displayCustomRight(int visible) {
        tvRight.setVisibility(visible);
    }

    protected void displayCustomLeft(int visible) {
        tvLeft.setVisibility(visible);
    }

    /**
     * Inflates a new container on each call and adds the view as its last child, so a second
     * setContentView leaves mContentView and the toolbar fields pointing at the newest layout.
     */
    private View setToolbarContent(View view) {
        mContentView = (LinearLayout) LayoutInflater.from(this)
                .inflate(R.layout.activity_tool_bar_kit_vcs_kit_drarara, null, false);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        view.setLayoutParams(lp);
        mContentView.addView(view);
        loadToolBar(mContentView);

        return mContentView;
    }

    /**
     * The inflated layout must contain the ids toolbar, tvLeft, tvTitle and tvRight, or the calls
     * below hit a null reference.
     */
    private void loadToolBar(LinearLayout layout) {
        // 加载ToolBar
        mToolbar = (Toolbar) layout.findViewById(R.id.toolbar);

        //去除内部距离
        mToolbar.setContentInsetsRelative(0, 0);
        // From here getSupportActionBar returns this toolbar, which backVisible and
        // onOptionsItemSelected depend on.
        setSupportActionBar(mToolbar);

        tvLeft = (TextView) mToolbar.findViewById(R.id.tvLeft);
        tvTitle = (TextView) mToolbar.findViewById(R.id.tvTitle);
        tvRight = (TextView) mToolbar.findViewById(R.id.tvRight);

        ViewUtils.viewClick(this, tvLeft, tvRight);
    }

    /**
     * Every click hides the soft keyboard first; other ids, such as views a subclass also
     * registers, do nothing more here.
     */
    @Override
    public void onClick(View view) {
        // 隐藏软盘
        KeyboardUtils.hideSoftInput(this);

        int id = view.getId();
        if (id == R.id.tvLeft) {
            // Left goes through the overridable backOnClick, while right always finishes directly.
            backOnClick();
        } else if (id == R.id.tvRight) {
            finish();
        }

    }

    protected void backOnClick(){
        finish();
    }

    protected void backVisible(boolean flag) {
        // Null while no support action bar is set, that is before setContentView installs the
        // toolbar.
        ActionBar actionBar = getSupportActionBar();

        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(flag); //显示返回按钮
            actionBar.setHomeButtonEnabled(flag);
        }

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The home item is the up button enabled by backVisible(true); it finishes instead of
        // navigating to a parent screen.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }
    }

    /**
     * 设置布局后的操作
     */
    protected void setContentLayoutAfter() {
        // Runs right after setContentLayout and before getExtraData; the result arrives through
        // permissionSuccess or permissionFailed, which do nothing unless overridden.
        PermissionManager permissionManager = new PermissionManager();
        permissionManager.checkPermission(this, new PermissionListener() {
            @Override
            public void onSucceed() {
                System.out.println(">>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>权限申请");
                permissionSuccess();
            }

            @Override
            public void onFailed() {
                permissionFailed();
            }
        });
    }

    /**
     * 授权成功
     */
    protected void permissionSuccess() {

    }

    /**
     * 授权失败
     */
    protected void permissionFailed() {

    }

    /**
     * 基础在全部初始化前调用
     */
    private void baseBeforeInitView() {

    }

    /**
     * 基础在全部初始化完成调用
     */
    private void baseAfterInitView() {

    }

    /**
     * 注册网络广播接收者
     */
    protected void registerNetBroadcast() {
        // onDestroy does not unregister this receiver, so a subclass that calls this should pair
        // it with unRegisterNetBroadcast.
        if (netBroadcastReceiver == null) {
            netBroadcastReceiver = new NetBroadcastReceiver();
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
            registerReceiver(netBroadcastReceiver, intentFilter);
        }
    }

    /**
     * 注销网络广播接收者
     */
    protected void unRegisterNetBroadcast() {
        if (netBroadcastReceiver != null) {
            unregisterReceiver(netBroadcastReceiver);
            // Cleared so a later registerNetBroadcast creates and registers a fresh receiver.
            netBroadcastReceiver = null;
        }
    }
}
