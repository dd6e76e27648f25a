/*
 * Home screen with four buttons. It requests client configuration once its views are set up. The
 * first three buttons open the capture screen on different tabs, and the fourth opens user-center
 * settings. A token-timeout event sends the user back to login. Methods such as setContentLayout,
 * initTopBar and initUI are overrides of AppBaseActivity hooks; this class only fills them in.
 */
package com.drarara.collect.modular.main.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.belsatra.repository.bean.EventBusBean;
import com.belsatra.repository.type.EventBusType;
import com.belsatra.repository.utils.AppManager;
import com.belsatra.repository.utils.ViewUtils;
import com.drarara.collect.AppContext;
import com.drarara.collect.R;
import com.drarara.collect.modular.base.view.AppBaseActivity;
import com.drarara.collect.modular.common.view.activity.UserCenterActivity;
import com.drarara.collect.type.UserCenterType;
import com.drarara.kit.common.bean.ConfigBean;
import com.drarara.kit.vcs.modular.main.presenter.MainPresenter;
import com.drarara.kit.vcs.modular.main.view.MainView;
import com.drarara.kit.vcs.modular.main.view.activity.YCoreVideoCaptureActivity;
import com.drarara.kit.vcs.type.MainTabType;

/**
 * 首页: 我的业务单, 新建业务单, 驳回单, 设置
 */
public class MainActivity extends AppBaseActivity<MainView, MainPresenter> implements MainView {

    /**
     * 跳转
     */
    public static void startActivity(Activity activity) {
        AppManager.switchActivity(activity, MainActivity.class, new Bundle());
    }

    @Override
    public void setContentLayout() {
        setContentView(R.layout.activity_main);
    }

    @Override
    public void beforeInitView() {

    }

    @Override
    public void afterInitView() {
        getPresenter().requestConfig();
    }

    @Override
    protected void getExtraData(Intent intent) {

    }

    @Override
    protected void initTopBar(Bundle savedInstanceState) {
        setCustomTitle(R.string.app_name);
        // The home screen is a root, so its back button is hidden.
        backVisible(false);
    }

    @Override
    protected void initUI(Bundle savedInstanceState) {
        // Only these four views are wired for clicks, and onClick handles exactly their ids.
        ViewUtils.viewClick(this, findViewById(R.id.btnMine), findViewById(R.id.btnBusiness),
                findViewById(R.id.btnWaiting), findViewById(R.id.btnSetting));
    }

    /**首页不放置碎片*/
    @Override
    protected int fragmentLayoutId() {
        return 0;
    }

    @Override
    public MainPresenter createPresenter() {
        return new MainPresenter(this);
    }

    @Override
    public void onClick(View v) {
        // The base class handles the click first. The switch then picks the destination by view
        // id, and unknown ids do nothing.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.btnMine:
                // All three business buttons open the same capture activity; only the MainTabType
                // value differs, selecting which tab it shows.
                YCoreVideoCaptureActivity.startActivity(this, MainTabType.TAB_MINE);
                break;
            case R.id.btnBusiness:
                YCoreVideoCaptureActivity.startActivity(this, MainTabType.TAB_BUSINESS);
                break;
            case R.id.btnWaiting:
                YCoreVideoCaptureActivity.startActivity(this, MainTabType.TAB_WAITING);
                break;
            case R.id.btnSetting:
                UserCenterActivity.startActivity(this, UserCenterType.SETTING);
                break;
            default:
                break;
        }
    }

    /**token过期: 回到登录*/
    @Override
    public void onEventMainThread(EventBusBean bean) {
        super.onEventMainThread(bean);
        // Other event types are left to the base-class call above. Only TOKEN_TIMEOUT sends the
        // user back to login, and a null bean is ignored.
        if (bean != null && bean.getEventBusType() == EventBusType.TOKEN_TIMEOUT) {
            AppContext.getInstance().runLogin(this);
        }
    }

    @Override
    public void onRequestSuccess(ConfigBean configBean) {

    }

    @Override
    public void onRequestFailed(String msg) {

    }

    @Override
    public void onRequestSuccess(String msg) {

    }
}
