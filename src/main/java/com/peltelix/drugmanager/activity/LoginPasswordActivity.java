/*
 * Signs a user in with phone number and password, or hands off to registration, password recovery
 * or the other login screen. A login tap must pass canClick, then checkInput, then checkNetwork;
 * checkInput stores the trimmed phone and password in fields that login() then reads. When the
 * server status is accepted, the session details are saved to UserPrefs, the user is marked logged
 * in, and MainActivity replaces this screen.
 */
package com.peltelix.drugmanager.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.peltelix.drugmanager.R;
import com.peltelix.drugmanager.api.ApiUrls;
import com.peltelix.drugmanager.entity.CurInfo;
import com.peltelix.drugmanager.entity.LoginResult;
import com.peltelix.drugmanager.util.ApiClient;
import com.peltelix.drugmanager.util.FormatValidator;
import com.peltelix.drugmanager.util.JsonParser;
import com.peltelix.drugmanager.util.UserPrefs;

import java.util.HashMap;
import java.util.Map;

import cn.jpush.android.api.JPushInterface;

/**
 * ---* @Description:手机号+密码登录
 * ---*@PackAge:com.peltelix.drugmanager.activity
 */
public class LoginPasswordActivity extends BaseActivity implements View.OnClickListener {

    private EditText phoneEdit;
    private EditText pwdEdit;
    /**
     * Filled by checkInput on each login tap; login() and its callback read them, so they hold the
     * values that were validated for that request.
     */
    private String phone;
    private String password;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_loginpassword;
    }

    @Override
    protected void initViews() {
        phoneEdit = (EditText) findViewById(R.id.et_phone_loginpwd);
        pwdEdit = (EditText) findViewById(R.id.et_pwd_loginpwd);
    }

    @Override
    protected void initListeners() {
        findViewById(R.id.btn_login_loginpwd).setOnClickListener(this);
        findViewById(R.id.btn_register_loginpwd).setOnClickListener(this);
        findViewById(R.id.tv_fastlogin_loginpwd).setOnClickListener(this);
        findViewById(R.id.tv_forgetpwd_loginpwd).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_login_loginpwd:
                // The && chain short-circuits: input is not checked while canClick fails, and no
                // network check or request happens while the input is invalid.
                if (canClick() && checkInput() && checkNetwork()) {
                    login();
                }
                break;
            case R.id.btn_register_loginpwd:
                startActivity(new Intent(this, RegisterActivity.class));
                break;
            case R.id.tv_forgetpwd_loginpwd:
                startActivity(new Intent(this, ForgetPwdActivity.class));
                break;
            case R.id.tv_fastlogin_loginpwd:
                // This screen finishes so the two login screens replace each other instead of
                // stacking; register and forgot-password leave it on the back stack.
                startActivity(new Intent(this, LoginActivity.class));
                finish();
                break;
        }
    }

    /**
     * Returns true only when the phone is non-empty, passes FormatValidator.isPhoneNumber, and a
     * password remains after trimming; otherwise it shows one toast for the first rule that fails,
     * checked in that order.
     */
    private boolean checkInput() {
        phone = phoneEdit.getText().toString().trim();
        password = pwdEdit.getText().toString().trim();
        if (TextUtils.isEmpty(phone)) {
            showToast(getString(R.string.phone_null));
        } else if (!FormatValidator.isPhoneNumber(phone)) {
            showToast(getString(R.string.phone_notformat));
        } else if (TextUtils.isEmpty(password)) {
            showToast("请输入密码");
        } else {
            return true;
        }
        return false;
    }

    private void login() {
        showProgress();
        // The same phoneCode is sent with the request and stored in CurInfo, so it is computed
        // once and made final for the callback.
        final String phoneCode = JPushInterface.getRegistrationID(this) + "7";
        Map<String, String> params = new HashMap<>();
        params.put("Phone", phone);
        // The password is passed through ApiClient.encrypt, while the phone is sent as typed after
        // trimming.
        params.put("PassWord", ApiClient.encrypt(password));
        params.put("AppId", "7");
        params.put("PhoneCode", phoneCode);
        ApiClient.request(this, ApiUrls.getLoginUrl(), params, this, new ApiClient.ResponseCallback() {
            @Override
            public void onSuccess(String response) {
                LoginResult result = JsonParser.fromJson(response, LoginResult.class);
                // When checkStatus rejects the status, nothing is saved and the screen stays open.
                if (checkStatus(result.getStatus(), result.getMessage())) {
                    UserPrefs.saveCurInfo(LoginPasswordActivity.this,
                            new CurInfo(phoneCode, phone, result.getToken(), result.getMessageJson()));
                    UserPrefs.setLoggedIn(LoginPasswordActivity.this);
                    // CurInfo and the logged-in flag are saved before MainActivity starts, and
                    // finish() keeps back navigation from returning to this screen.
                    startActivity(new Intent(LoginPasswordActivity.this, MainActivity.class));
                    finish();
                }
            }

            @Override
            public void onError(Exception e, int errorCode) {
                showError(e, errorCode);
            }

            @Override
            public void onFinish() {
                // Progress is closed here rather than in onSuccess or onError, so both outcomes
                // close it.
                dismissProgress();
            }
        });
    }
}
