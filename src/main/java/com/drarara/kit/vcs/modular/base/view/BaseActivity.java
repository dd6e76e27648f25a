/*
 * Base activity that fixes the creation order for subclasses: shared fields and EventBus
 * registration first, then before-view hook, layout, intent extras, UI setup and after-view hook.
 * Registration is undone in onDestroy, the toolbar home item finishes the activity, and clicks
 * hide the soft keyboard.
 */
package com.drarara.kit.vcs.modular.base.view;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.view.View;

import com.belsatra.repository.utils.KeyboardUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public abstract class BaseActivity extends AppCompatActivity implements View.OnClickListener {

    protected Resources mResources;
    protected Activity mContext;

    protected abstract void initUI(Bundle savedInstanceState);

    protected abstract void getExtraData(Intent intent);

    public abstract void beforeInitView();

    public abstract void afterInitView();

    public abstract void setContentLayout();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs first so mContext and mResources are ready in every subclass hook.
        baseInit();
        beforeInitView();
        setContentLayout();
        // Extras are read after the layout is set, so initUI can use both views and extras.
        getExtraData(getIntent());
        initUI(savedInstanceState);
        afterInitView();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }
    }

    private void baseInit() {
        // EventBus rejects subscribers with no @Subscribe method; onEventMainThread keeps
        // registration valid for subclasses lacking their own.
        EventBus.getDefault().register(this);


        this.mContext = this;
        this.mResources = getResources();
    }

    @Override
    protected void onDestroy() {
        // Pairs with baseInit; otherwise the bus keeps the destroyed activity and still delivers
        // to it.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * EventBus主线程响应
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(String event) {

    }

    @Override
    public void onClick(View view) {
        // 隐藏软盘
        KeyboardUtils.hideSoftInput(this);
    }
}
