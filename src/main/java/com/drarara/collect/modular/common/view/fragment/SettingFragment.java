/*
 * Settings screen that shows the app version and an only-Wi-Fi switch, plus entries for changing
 * the password, viewing update content, the operation manual and signing out. onClick dispatches
 * by view id. The password and content entries first post an UPDATE_TITLE EventBus event carrying
 * the page title, then open PasswordFragment or ContentFragment. The switch state is read from and
 * saved to SwitchType. Sign-out is blocked while TransactionManager reports an upload transaction.
 * loadWifiSwitch and loadVersion use views bound in initContentView, so initData must run after
 * it.
 */
package com.drarara.collect.modular.common.view.fragment;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.kyleduo.switchbutton.SwitchButton;
import com.belsatra.repository.bean.EventBusBean;
import com.belsatra.repository.type.EventBusType;
import com.belsatra.repository.utils.MToast;
import com.belsatra.repository.utils.ViewUtils;
import com.belsatra.repository.widget.BaseDialog;
import com.drarara.collect.AppContext;
import com.drarara.collect.R;
import com.drarara.collect.modular.common.presenter.SettingPresenter;
import com.drarara.collect.modular.common.view.SettingView;
import com.drarara.kit.common.type.SwitchType;
import com.drarara.kit.vcs.manager.TransactionManager;
import com.drarara.kit.vcs.modular.base.view.CompatFragment;
import com.drarara.kit.vcs.utils.AppUtils;

import org.greenrobot.eventbus.EventBus;

public class SettingFragment extends CompatFragment<SettingView, SettingPresenter> implements SettingView {

    private Button btnSignOut;
    private SwitchButton mSwitchButton;
    private View mUpdateContentLL;
    private View mOperationManualLL;
    private TextView btnVersionNum;
    private View mChangePasswordLL;

    @Override
    public int getContentView() {
        return R.layout.fragment_setting;
    }

    /**
     * Creates the fragment with an empty arguments Bundle.
     */
    public static SettingFragment newInstance() {
        SettingFragment settingFragment = new SettingFragment();
        Bundle bundle = new Bundle();
        settingFragment.setArguments(bundle);
        return settingFragment;
    }

    @Override
    public void initContentView(View view) {
        this.btnSignOut = (Button) view.findViewById(R.id.btnSignOut);
        this.mSwitchButton = (SwitchButton) view.findViewById(R.id.mSwitchButton);
        this.mUpdateContentLL = view.findViewById(R.id.mUpdateContentLL);
        this.mOperationManualLL = view.findViewById(R.id.mOperationManualLL);
        this.btnVersionNum = (TextView) view.findViewById(R.id.btnVersionNum);
        this.mChangePasswordLL = view.findViewById(R.id.mChangePasswordLL);
        // Only these four views get this fragment as click listener; the switch reports through
        // its own change listener instead.
        ViewUtils.viewClick(this, btnSignOut, mUpdateContentLL, mOperationManualLL, mChangePasswordLL);
    }

    @Override
    public void initData() {
        super.initData();
        loadWifiSwitch();
        loadVersion();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.mChangePasswordLL:
                startFragment(getString(R.string.string_change_password), PasswordFragment.class, false);
                break;
            case R.id.mUpdateContentLL:
                startFragment(getString(R.string.string_update_content), ContentFragment.class, false);
                break;
            case R.id.mOperationManualLL:
                MToast.showToast("操作手册");
                break;
            case R.id.btnSignOut:
                signOut();
                break;
            default:
                break;
        }
    }

    /**
     * The title event is posted before the target fragment is started, so subscribers to
     * UPDATE_TITLE get the new page's title. stickyStack is passed through unchanged.
     */
    private void startFragment(String title, Class clazz, boolean stickyStack) {
        EventBusBean bean = new EventBusBean();
        bean.setEventBusType(EventBusType.UPDATE_TITLE);
        bean.setObject(title);
        EventBus.getDefault().post(bean);
        startFragment(clazz, stickyStack);
    }

    private void signOut() {
        // While an upload transaction is running, sign-out only shows a toast, so logout cannot
        // start in the middle of an upload.
        if (TransactionManager.getInstance().isUploadTransaction()) {
            MToast.showToast(R.string.string_current_exit_task_uploading);
        } else {
            // Declared final so the anonymous button listeners can dismiss this same dialog
            // instance.
            final BaseDialog mBaseDialog = new BaseDialog(mContext);
            // The button at index 0 only dismisses the dialog; the one at index 2 dismisses it and
            // then calls runLogin.
            mBaseDialog.setTitleText(R.string.string_message_title)
                    .setMessage(R.string.string_message_logout)
                    .setButton(0, R.string.string_btn_cancel, R.color.color_main
                            , new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    mBaseDialog.dismiss();
                                }
                            })
                    .setButton(2, R.string.string_btn_ok, R.color.color_red
                            , new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    mBaseDialog.dismiss();
                                    AppContext.getInstance().runLogin(mContext);
                                }
                            }).show();
        }
    }

    /**
     * onlyWifi switch
     */
    private void loadWifiSwitch() {
        // The saved state is applied before the listener is attached, so restoring it does not
        // trigger the save-and-stop logic below.
        this.mSwitchButton.setChecked(SwitchType.isOnlyWifi());
        this.mSwitchButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Every toggle is saved immediately through SwitchType, whichever direction it
                // goes.
                SwitchType switchType = SwitchType.byCheckedToObj(isChecked);
                SwitchType.putWifiStatus(switchType);
                // Uploading is stopped only when the switch is turned on and
                // AppUtils.isNetworkToOnlyWifi reports true; turning it off just saves the new
                // state.
                if (isChecked && AppUtils.isNetworkToOnlyWifi()) {
                    TransactionManager.getInstance().stopUploading();
                }
            }
        });
    }

    /**
     * set version
     */
    private void loadVersion() {
        // Fully qualified because the kit AppUtils is already imported under the same simple name.
        com.belsatra.repository.utils.AppUtils.AppInfo appInfo = com.belsatra.repository.utils.AppUtils.getAppInfo(getActivity());
        // When app info cannot be read, the version label is hidden instead of showing an unfilled
        // format.
        if (appInfo == null) {
            this.btnVersionNum.setVisibility(View.GONE);
        } else {
            // The version name fills the placeholder of the string_version_number resource.
            this.btnVersionNum.setText(getString(R.string.string_version_number, appInfo.getVersionName()));
        }
    }

    @Override
    public SettingPresenter createPresenter() {
        return new SettingPresenter(mContext);
    }

    @Override
    public void onRequestFailed(String object) {

    }

    @Override
    public void onRequestSuccess(String object) {

    }
}
