/*
 * Change-password form that checks three text fields when Done is pressed. It hashes the current
 * and new passwords to lowercase MD5 hex and sends them in a PasswordBean with the stored user's
 * id, passing the presenter the user's token as well. The presenter answers through
 * onRequestSuccess or onRequestFailed. Both show the message, and success then hands off to
 * AppContext.runLogin. Any exception raised while handling a click is caught in onClick and shown
 * as a toast.
 */
package com.drarara.collect.modular.common.view.fragment;

import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.belsatra.repository.utils.EncryptUtils;
import com.belsatra.repository.utils.MToast;
import com.belsatra.repository.utils.ViewUtils;
import com.drarara.collect.AppContext;
import com.drarara.collect.R;
import com.drarara.collect.bean.PasswordBean;
import com.drarara.collect.modular.common.presenter.PasswordPresenter;
import com.drarara.collect.modular.common.view.PasswordView;
import com.drarara.kit.common.tool.exception.YcException;
import com.drarara.kit.common.tool.log.LogTool;
import com.drarara.kit.vcs.manager.VCSKitManager;
import com.drarara.kit.vcs.modular.base.view.CompatFragment;

public class PasswordFragment extends CompatFragment<PasswordView, PasswordPresenter> implements PasswordView {

    private Button btnDone;
    private EditText etCurrentPassword;
    private EditText etPassword;
    private EditText etConfirm;

    @Override
    public int getContentView() {
        return R.layout.fragment_password;
    }

    @Override
    public void initContentView(View contentView) {
        btnDone = (Button) contentView.findViewById(R.id.btnDone);
        etCurrentPassword = (EditText) contentView.findViewById(R.id.etCurrentPassword);
        etPassword = (EditText) contentView.findViewById(R.id.etPassword);
        etConfirm = (EditText) contentView.findViewById(R.id.etConfirm);

        // Registers this fragment as the Done button's click listener, which is how onClick
        // receives it.
        ViewUtils.viewClick(this, btnDone);
    }

    @Override
    public PasswordPresenter createPresenter() {
        return new PasswordPresenter(getActivity());
    }

    @Override
    public void onClick(View v) {
        // Wrapping the whole dispatch turns a YcException or runtime error from checkPassword or
        // changePassword into a toast plus a log entry instead of letting it escape the click
        // handler.
        try {
            super.onClick(v);
            switch (v.getId()) {
                case R.id.btnDone:
                    checkPassword();
                    break;

                default:
                    break;
            }
        } catch (Exception e) {
            MToast.showToast(e.getMessage());
            LogTool.error(e.getMessage(), e);
        }
    }

    /**
     * Checks run in order: current password non-empty, new password 6 to 16 characters,
     * confirmation non-empty and equal to the new password. The first failure shows a toast and
     * returns without sending anything. For example, a 5-character new password fails the length
     * test and shows the same hint as an empty one.
     */
    private void checkPassword() throws YcException {

        String oldPwd = etCurrentPassword.getText().toString();
        if (TextUtils.isEmpty(oldPwd)) {
            MToast.showToast(getString(R.string.string_profile_hint_original_pass));
            return;
        }
        String password = etPassword.getText().toString();
        if (TextUtils.isEmpty(password)) {
            MToast.showToast(getString(R.string.string_profile_hint_new_pass));
            return;
        } else if (password.length() < 6 || password.length() > 16) {
            MToast.showToast(getString(R.string.string_profile_hint_new_pass));
            return;
        }

        String confirmPwd = etConfirm.getText().toString();
        if (TextUtils.isEmpty(confirmPwd)) {
            MToast.showToast(getString(R.string.string_profile_hint_confirm_pass));
            return;
        } else {
            // String.equals makes this an exact, case-sensitive match, so "abc123" and "ABC123"
            // are rejected as different.
            if (!confirmPwd.equals(password)) {
                MToast.showToast(getString(R.string.string_password_error));
                return;
            }
        }

        changePassword(oldPwd, password);
    }

    private void changePassword(String oldPwd, String password) throws YcException {

        // Only the lowercase hex digests go into the bean, not the typed text, so both values are
        // compared in the same hash form.
        String oldPwdMd5 = EncryptUtils.encryptMD5ToString(oldPwd).toLowerCase();
        String newPwdMd5 = EncryptUtils.encryptMD5ToString(password).toLowerCase();

        // The user id and token are both taken from the user bean held by VCSKitManager at click
        // time.
        String userId = VCSKitManager.getInstance().getUserBean().getId();
        String token = VCSKitManager.getInstance().getUserBean().getVcsToken();

        PasswordBean bean = new PasswordBean();
        bean.setOldPassword(oldPwdMd5);
        bean.setNewPassword(newPwdMd5);
        bean.setUserId(userId);
        getPresenter().changePassword(getActivity(), token, bean);
    }


    @Override
    public void onRequestFailed(String object) {
        MToast.showToast(object);
    }

    @Override
    public void onRequestSuccess(String object) {
        MToast.showToast(object);
        // The message is shown first, then control passes to runLogin with this fragment's
        // context.
        AppContext.getInstance().runLogin(mContext);
    }

}
