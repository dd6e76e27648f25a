/*
 * Sign-in screen offering password login and SMS-code login. Button clicks go through onClick,
 * which validates the text fields, builds a LoginBean and hands it to SignInPresenter. Results
 * come back through the SignInView callbacks at the bottom, which show a toast and, on success,
 * open MainActivity. Any exception thrown along the click path is caught in onClick and shown as a
 * toast with its message.
 */
package com.drarara.collect.modular.common.view.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.belsatra.repository.utils.DateUtil;
import com.belsatra.repository.utils.MToast;
import com.belsatra.repository.utils.ViewUtils;
import com.drarara.collect.R;
import com.drarara.collect.bean.LoginBean;
import com.drarara.collect.modular.common.presenter.SignInPresenter;
import com.drarara.collect.modular.common.view.SignInView;
import com.drarara.collect.modular.main.view.activity.MainActivity;
import com.drarara.kit.common.tool.exception.YcException;
import com.drarara.kit.common.tool.log.LogTool;
import com.drarara.kit.vcs.modular.base.view.CompatFragment;
import com.drarara.kit.vcs.utils.AppUtils;

/**
 * 登录: 账号密码登录, 验证码登录
 */
public class SignInFragment extends CompatFragment<SignInView, SignInPresenter> implements SignInView {

    private EditText etAccount;
    private EditText etPassword;
    private EditText etPhone;
    private EditText etCode;
    private Button btnSignIn;
    private Button btnGetCode;
    private Button btnCodeSignIn;

    public static SignInFragment newInstance() {
        SignInFragment signInFragment = new SignInFragment();
        // An empty argument Bundle is attached so getArguments() does not return null for this
        // fragment.
        signInFragment.setArguments(new Bundle());
        return signInFragment;
    }

    @Override
    public int getContentView() {
        return R.layout.fragment_sign_in;
    }

    @Override
    public void initContentView(View view) {
        etAccount = (EditText) view.findViewById(R.id.etAccount);
        etPassword = (EditText) view.findViewById(R.id.etPassword);
        etPhone = (EditText) view.findViewById(R.id.etPhone);
        etCode = (EditText) view.findViewById(R.id.etCode);
        btnSignIn = (Button) view.findViewById(R.id.btnSignIn);
        btnGetCode = (Button) view.findViewById(R.id.btnGetCode);
        btnCodeSignIn = (Button) view.findViewById(R.id.btnCodeSignIn);
        ViewUtils.viewClick(this, btnSignIn, btnGetCode, btnCodeSignIn);
    }

    @Override
    public SignInPresenter createPresenter() {
        return new SignInPresenter(getActivity());
    }

    @Override
    public void onClick(View v) {
        // Validation and presenter calls may throw YcException or other exceptions. Each one
        // becomes a toast plus an error log, so a failed click does not propagate out of the
        // handler.
        try {
            super.onClick(v);
            switch (v.getId()) {
                case R.id.btnSignIn:
                    signIn();
                    break;
                case R.id.btnGetCode:
                    getCode();
                    break;
                case R.id.btnCodeSignIn:
                    codeSignIn();
                    break;
                default:
                    break;
            }
        } catch (Exception e) {
            MToast.showToast(e.getMessage());
            LogTool.error(e.getMessage(), e);
        }
    }

    /**账号密码登录, 密码以请求头 Dates 加盐*/
    private void signIn() throws YcException {
        String account = etAccount.getText().toString().trim();
        // The password is not trimmed, so leading or trailing spaces count as part of it; the
        // account is trimmed.
        String password = etPassword.getText().toString();
        if (TextUtils.isEmpty(account)) {
            MToast.showToast(R.string.string_hint_account);
            return;
        }
        if (TextUtils.isEmpty(password)) {
            MToast.showToast(R.string.string_hint_password);
            return;
        }
        LoginBean bean = new LoginBean();
        bean.setAccount(account);
        // The bean carries only the value that AppUtils.encryptionPassword returns for the typed
        // password and DateUtil.getTimeHM(), not the typed text.
        bean.setPassword(AppUtils.encryptionPassword(password, DateUtil.getTimeHM()));
        getPresenter().login(getActivity(), bean);
    }

    /**获取验证码*/
    private void getCode() throws YcException {
        // A null bean means phoneBean has already shown a hint toast, so nothing more is done.
        LoginBean bean = phoneBean();
        if (bean != null) {
            getPresenter().getCodeWithAccountAndPhone(getActivity(), bean);
        }
    }

    /**验证码登录*/
    private void codeSignIn() throws YcException {
        LoginBean bean = phoneBean();
        if (bean == null) {
            return;
        }
        // The account and phone are checked before the code, so when several fields are empty only
        // the first missing one is hinted.
        String code = etCode.getText().toString().trim();
        if (TextUtils.isEmpty(code)) {
            MToast.showToast(R.string.string_hint_code);
            return;
        }
        bean.setCode(code);
        getPresenter().loginWithPhoneCode(getActivity(), bean);
    }

    /**账号与手机号, 缺少时提示并返回 null*/
    private LoginBean phoneBean() {
        // Shared by getCode and codeSignIn. It checks the account before the phone and stops at
        // the first empty one; for example, with both empty, only the account hint appears.
        String account = etAccount.getText().toString().trim();
        String phone = etPhone.getText().toString().trim();
        if (TextUtils.isEmpty(account)) {
            MToast.showToast(R.string.string_hint_account);
            return null;
        }
        if (TextUtils.isEmpty(phone)) {
            MToast.showToast(R.string.string_hint_phone);
            return null;
        }
        LoginBean bean = new LoginBean();
        bean.setAccount(account);
        bean.setPhone(phone);
        return bean;
    }

    @Override
    public void onGetCodeWithAccountAndPhoneSuccess() {
        MToast.showToast(R.string.string_code_sent);
    }

    @Override
    public void onRequestFailed(String object) {
        // The failure text is shown exactly as received.
        MToast.showToast(object);
    }

    @Override
    public void onRequestSuccess(String object) {
        MToast.showToast(object);
        // Opening MainActivity and then finishing the host activity takes the sign-in screen off
        // the back stack.
        MainActivity.startActivity(getActivity());
        getActivity().finish();
    }
}
