/*
 * Startup relay screen that shows no layout of its own and only decides where to send the user.
 * When view setup is finished, afterInitView reads the user status check from VCSKitManager and
 * opens either the main screen or the user center on its LOGIN page. Both branches then call
 * finish(), so this activity leaves the back stack whichever target opens.
 */
package com.drarara.collect.modular.common.view.activity;

import android.content.Intent;
import android.os.Bundle;

import com.drarara.collect.modular.common.presenter.DispatchPresenter;
import com.drarara.collect.modular.common.view.DispatchView;
import com.drarara.collect.modular.main.view.activity.MainActivity;
import com.drarara.collect.type.UserCenterType;
import com.drarara.kit.vcs.manager.VCSKitManager;
import com.drarara.kit.vcs.modular.base.view.BaseMvpActivity;

/**
 * 描述：软件启动中转页
 */

public class DispatchActivity extends BaseMvpActivity<DispatchView, DispatchPresenter> implements DispatchView {

    @Override
    public void setContentLayout() {

    }

    @Override
    public void beforeInitView() {

    }

    @Override
    public void afterInitView() {
        // A false result routes to login, so any state other than a passed user check ends on the
        // login page.
        if (VCSKitManager.getInstance().isCheckUserStatus()) {
            MainActivity.startActivity(this);
            finish();
        } else {
            UserCenterActivity.startActivity(this, UserCenterType.LOGIN);
            finish();
        }
    }

    @Override
    protected void getExtraData(Intent data) {

    }

    @Override
    protected void initTopBar(Bundle savedInstanceState) {

    }

    @Override
    protected void initUI(Bundle savedInstanceState) {

    }

    @Override
    public DispatchPresenter createPresenter() {
        return new DispatchPresenter(this);
    }

    @Override
    public void onRequestFailed(String object) {

    }

    @Override
    public void onRequestSuccess(String object) {

    }
}
