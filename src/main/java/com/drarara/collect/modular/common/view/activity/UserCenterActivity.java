/*
 * Hosts either the sign-in or the settings screen in one fragment container, chosen by a
 * UserCenterType carried in the launch intent. getExtraData stores that type, defaulting to LOGIN,
 * and initTopBar passes it to tabSelection. tabSelection sets the title from the type's value and
 * starts the matching fragment, which is created once and then reused. The back button, and the
 * back key on non-login tabs, pop fragments and restore the tab title, finishing the activity once
 * nothing is left to pop. UPDATE_TITLE events can replace the title, and SignInPresenter results
 * are shown as toasts and logged.
 */
package com.drarara.collect.modular.common.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import com.belsatra.repository.bean.EventBusBean;
import com.belsatra.repository.type.EventBusType;
import com.belsatra.repository.utils.AppManager;
import com.belsatra.repository.utils.MToast;
import com.drarara.collect.R;
import com.drarara.collect.modular.base.view.AppBaseActivity;
import com.drarara.collect.modular.common.presenter.SignInPresenter;
import com.drarara.collect.modular.common.view.SignInView;
import com.drarara.collect.modular.common.view.fragment.SettingFragment;
import com.drarara.collect.modular.common.view.fragment.SignInFragment;
import com.drarara.collect.type.UserCenterType;
import com.drarara.kit.common.tool.log.LogTool;
import com.drarara.kit.vcs.utils.PublicConstant;

public class UserCenterActivity extends AppBaseActivity<SignInView, SignInPresenter> implements SignInView {

    private UserCenterType tabType;
    private SignInFragment signInFragment;
    private SettingFragment settingFragment;

    @Override
    public void setContentLayout() {
        setContentView(R.layout.activity_user_center);
    }

    @Override
    public void beforeInitView() {

    }

    @Override
    public void afterInitView() {
    }

    @Override
    protected void getExtraData(Intent data) {
        // The extra key must match the one startActivity writes, or tabType comes back null.
        tabType = (UserCenterType) data.getSerializableExtra(PublicConstant.ACTIVITY_START_MODEL);

        // Falling back to LOGIN matters because tabSelection calls tabType.getValue() and would
        // throw on null.
        if (tabType == null) {
            tabType = UserCenterType.LOGIN;
        }
    }

    /**
     * 跳转
     */
    public static void startActivity(Activity activity, UserCenterType tabType) {
        Bundle bundle = new Bundle();
        bundle.putSerializable(PublicConstant.ACTIVITY_START_MODEL, tabType);
        AppManager.switchActivity(activity, UserCenterActivity.class, bundle);
    }

    @Override
    protected void initTopBar(Bundle savedInstanceState) {
        tabSelection(tabType);
        backVisible(false);
    }

    @Override
    protected void backOnClick() {
        //如果获取不到当前页面，代表已是最后一页，退出activity
        boolean result = onBackStackFragment();
        // The tab's own title is set again after popping, overwriting any title set earlier
        // through an UPDATE_TITLE event.
        setCustomTitle(tabType.getValue());
        if (!result) {
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // The system back press gets the same title restore after its default handling.
        setCustomTitle(tabType.getValue());
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // On the LOGIN tab, keys get default handling. On every other tab, every key is consumed,
        // and only the first back press (repeat count 0) runs backOnClick, so holding back does
        // not pop several screens.
        if (tabType == UserCenterType.LOGIN) {
            return super.onKeyDown(keyCode, event);
        } else {
            if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
                backOnClick();
            }
            return true;
        }
    }

    @Override
    public void onEventMainThread(EventBusBean bean) {
        super.onEventMainThread(bean);
        if (bean != null) {
            EventBusType eventBusType = bean.getEventBusType();
            if (eventBusType != null) {
                switch (eventBusType) {
                    case UPDATE_TITLE:
                        // String.valueOf turns a null payload into the text "null" instead of
                        // throwing.
                        String title = String.valueOf(bean.getObject());
                        setCustomTitle(title);
                        break;
                    default:
                        break;
                }
            }
        }
    }

    private void tabSelection(final UserCenterType type) {
        tabType = type;
        setCustomTitle(tabType.getValue());
        switch (type) {
            case LOGIN:
                signIn();
                break;
            case SETTING:
                setting();
                break;
            default:
                break;
        }
        // Asks the framework to rebuild the options menu so it can match the newly selected tab.
        invalidateOptionsMenu();
    }

    //设置
    private void setting() {
        // Only the settings tab makes the custom left control visible.
        displayCustomLeft(View.VISIBLE);
        // The fragment is created on first selection and the same instance is reused afterwards.
        if (settingFragment == null) {
            settingFragment = SettingFragment.newInstance();
        }
        startFragment(settingFragment);
    }

    //登录
    private void signIn() {
        if (signInFragment == null) {
            signInFragment = SignInFragment.newInstance();
        }
        startFragment(signInFragment, false);
    }

    @Override
    public SignInPresenter createPresenter() {
        return new SignInPresenter(this);
    }

    @Override
    protected int fragmentLayoutId() {
        // All fragments started by this activity are placed in mContainerView.
        return R.id.mContainerView;
    }

    @Override
    protected void initUI(Bundle savedInstanceState) {

    }

    @Override
    public void onClick(View v) {
        super.onClick(v);

    }

    @Override
    public void onRequestFailed(String object) {
        MToast.showToast(object);
        // Failures go to the server through LogTool, while successes are only logged locally at
        // info level.
        LogTool.sendInfoToServer(object, "登录失败------>" + object, null);

    }

    @Override
    public void onRequestSuccess(String object) {
        MToast.showToast(object);
        LogTool.info("登录成功------>" + object);

    }

    @Override
    public void onGetCodeWithAccountAndPhoneSuccess() {

    }
}
