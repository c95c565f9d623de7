/*
 * Resets a forgotten password in two steps. The code button asks the server to text a code to the
 * typed phone. It saves the number, the returned code and an end time five minutes ahead through
 * UserPrefs, and starts a 60-second countdown. Submit re-reads every field, reloads that saved
 * code and checks number, expiry, code and the new password. It then posts the encrypted password,
 * and on status 1 it clears the stored account and closes. A global-layout listener scrolls the
 * root up so the submit button stays above the keyboard.
 */
package com.peltelix.drugmanager.activity;

import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.peltelix.drugmanager.R;
import com.peltelix.drugmanager.api.ApiUrls;
import com.peltelix.drugmanager.util.FormatValidator;
import com.peltelix.drugmanager.util.ApiClient;
import com.peltelix.drugmanager.util.JsonParser;
import com.peltelix.drugmanager.util.UserPrefs;
import com.peltelix.drugmanager.cusview.MyCountDownTimer;
import com.peltelix.drugmanager.entity.BaseEntity;
import com.peltelix.drugmanager.entity.MessageCode;
import com.peltelix.drugmanager.entity.MessageCodeLocal;

import java.util.HashMap;
import java.util.Map;

public class ForgetPwdActivity extends BaseActivity implements View.OnClickListener {
    LinearLayout rootLayout;
    LinearLayout backLayout;
    EditText phoneInput, codeInput, pwdInput, repeatPwdInput;
    TextView getCodeButton;
    Button submitButton;
    MyCountDownTimer countDownTimer;
    private String phone;
    private String code;
    private String newPwd;
    private String repeatPwd;
    private MessageCodeLocal messageCodeLocal;
    private String TAG = "ForgetPwdActivity";
    private int validMinutes = 5;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Needs rootLayout and submitButton, which are only assigned in initViews, so it must run
        // once those are set; with null views it would throw.
        adjustForKeyboard(rootLayout, submitButton);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_forgetpwd;
    }

    @Override
    protected void initViews() {
        rootLayout = (LinearLayout) findViewById(R.id.ll_main);
        backLayout = (LinearLayout) findViewById(R.id.ll_back_forgetpwd);
        phoneInput = (EditText) findViewById(R.id.et_phone_forgetpwd);
        codeInput = (EditText) findViewById(R.id.et_message_forgetpwd);
        pwdInput = (EditText) findViewById(R.id.et_pwd_forgetpwd);
        repeatPwdInput = (EditText) findViewById(R.id.et_repwd_forgetpwd);
        getCodeButton = (TextView) findViewById(R.id.tv_getmessage_forgetpwd);
        submitButton = (Button) findViewById(R.id.btn_submit_forgetpwd);
        // Click listeners are attached here rather than in initListeners, which stays empty.
        backLayout.setOnClickListener(this);
        getCodeButton.setOnClickListener(this);
        submitButton.setOnClickListener(this);
    }

    @Override
    protected void initListeners() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_back_forgetpwd:
                finish();
                break;
            case R.id.tv_getmessage_forgetpwd:
                // A tap that canClick rejects is dropped before any input is read.
                if (!canClick()) {
                    return;
                }
                phone = phoneInput.getText().toString();
                if (phone == null || phone.equals("")) {
                    showToast(getResources().getString(R.string.phone_null));
                } else if (!FormatValidator.isPhoneNumber(phone)) {
                    showToast(getResources().getString(R.string.phone_notformat));
                } else {
                    if (checkNetwork()) {
                        requestMessageCode();
                    }
                }
                break;
            // 提交修改
            case R.id.btn_submit_forgetpwd:
                if (canClick()) {
                    if (validateInput()) {
                        if (checkNetwork()) {
                            submitReset();
                        }
                    }
                }

                break;
        }
    }


    private void submitReset() {
        showProgress();
        Map<String, String> map = new HashMap<>();
        map.put("Phone", phone);
        // PhoneCode is the JPush registration ID with 7 appended as text, the same value
        // requestMessageCode sends.
        map.put("PhoneCode", JPushInterface.getRegistrationID(this) + "7");
        map.put("AppId", "7");
        // Only the encrypted form of the new password is sent; repeatPwd is compared locally and
        // never sent.
        map.put("NewPassWord", ApiClient.encrypt(newPwd));
        map.put("MessageCode", code);
        ApiClient.request(this, ApiUrls.getResetPasswordUrl(), map, this, new ApiClient.ResponseCallback() {
            @Override
            public void onSuccess(String response) {
                BaseEntity baseEntity = JsonParser.fromJson(response, BaseEntity.class);
                // Status 1 clears the stored account and closes, and -1 shows the server message;
                // any other status leaves the screen as it is with no toast.
                if (baseEntity.getStatus() == 1) {
                    UserPrefs.clearAccount(ForgetPwdActivity.this);//重置密码成功后立即清除sp 存的账号信息
                    showToast("密码重置成功");
                    finish();
                } else if (baseEntity.getStatus() == -1) {
                    showToast(baseEntity.getMessage());
                }
            }

            @Override
            public void onFinish() {
                dismissProgress();
            }

            @Override
            public void onError(Exception e, int errorCode) {
                showError(e, errorCode);
            }
        });

    }

    /**
     * 获取验证码
     */
    private void requestMessageCode() {
        showProgress();
        Map<String, String> map = new HashMap<>();
        map.put("Phone", phone);
        map.put("AppId", "7");
        map.put("OperateType", "3");//operateType=3就是修改密码
        map.put("PhoneCode", JPushInterface.getRegistrationID(this) + "7");
        ApiClient.request(this, ApiUrls.getSendMessageCodeUrl(), map, this, new ApiClient.ResponseCallback() {
            @Override
            public void onSuccess(String response) {
                MessageCode messageCode = JsonParser.fromJson(response, MessageCode.class);
                if (messageCode.getStatus() == 1) {

                    showToast(getResources().getString(R.string.message_success));
                    //保存验证码
                    MessageCodeLocal codeLocal = new MessageCodeLocal(phone, System.currentTimeMillis() + (validMinutes * 60 * 1000), messageCode.getMessageJson());
                    UserPrefs.saveForgetPwdCode(ForgetPwdActivity.this, codeLocal);
                    //开启倒计时
                    countDownTimer = new MyCountDownTimer(60000, 1000, getCodeButton);
                    countDownTimer.start();
                } else {
                    showToast(messageCode.getMessage());
                }
            }

            @Override
            public void onFinish() {
                dismissProgress();
            }

            @Override
            public void onError(Exception e, int errorCode) {
                showError(e, errorCode);
            }
        });
    }

    private void loadSavedCode() {
        messageCodeLocal = UserPrefs.getForgetPwdCode(this);
    }

    /**
     * 验证输入内容
     */
    private boolean validateInput() {
        phone = phoneInput.getText().toString().trim();
        code = codeInput.getText().toString().trim();
        newPwd = pwdInput.getText().toString().trim();
        repeatPwd = repeatPwdInput.getText().toString().trim();
        // The saved code is reloaded on each submit, so one requested earlier through this screen
        // works until its end time.
        loadSavedCode();

        if (phone == null || phone.equals("")) {
            showToast(getResources().getString(R.string.phone_null));
            return false;
        } else if (!FormatValidator.isPhoneNumber(phone)) {
            showToast(getResources().getString(R.string.phone_notformat));
            return false;

        } else if (code == null || code.equals("")) {
            showToast("请输入短信验证码");
            return false;
        } else if (messageCodeLocal != null) {
            if (!messageCodeLocal.getPhone().equals(phone)) {
                showToast("当前手机号码与获取验证码的手机号码不同，请重试");
                return false;
            }
            if (messageCodeLocal.getEndtime() - System.currentTimeMillis() < 0) {
                showToast("验证码失效，请重新获取");
                return false;
            }
            if (!messageCodeLocal.getMessage().equals(code)) {
                showToast("验证码错误，请重试");
                return false;
            }
            if (TextUtils.isEmpty(newPwd)) {
                showToast("请输入新密码");
                return false;
            }
            // Length is counted after trimming: 5 characters fail, 6 and 12 pass, 13 fails.
            if (newPwd.length() < 6 || newPwd.length() > 12) {
                showToast("密码长度应为6-12位");
                return false;
            }
            if (TextUtils.isEmpty(repeatPwd)) {
                showToast("请再次输入新密码");
                return false;
            }
            if (!newPwd.equals(repeatPwd)) {
                showToast("两次输入的密码不一致");
                return false;
            }
        } else {
            showToast("请先获取短信验证码");
            return false;
        }
        // Reached only when a saved code exists and every check in that branch passed.
        return true;
    }

    /**
     * 动态调整绑定控件
     */
    public void adjustForKeyboard(final View rootView, final View bottomView) {
        // Recomputed on every global layout pass, so the scroll follows the keyboard opening and
        // closing.
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                Rect r = new Rect();
                //首先需要获取绑定View显示出来的尺寸，存放在Rect中。
                rootView.getWindowVisibleDisplayFrame(r);
                //然后再获取整个界面的尺寸的rootview.getRootView()
                int rootInvisibleHeight = rootView.getRootView().getHeight() - r.bottom;
                // A hidden strip taller than 150 px below the visible frame counts as the keyboard
                // being up; e.g. a 1920 px root with r.bottom 1200 hides 720 px.
                if (rootInvisibleHeight > 150) {
                    int bottomViewLoc[] = new int[2];
                    //设置刚好弹出键盘时 的平移高度
                    bottomView.getLocationInWindow(bottomViewLoc);
                    // Scrolls just far enough to bring the button and its bottom margin to the
                    // visible bottom edge. Button top 1500, height 120, margin 30 and r.bottom
                    // 1200 give 1500 + 120 + 30 - 1200 = 450. The cast requires bottomView to
                    // carry RelativeLayout.LayoutParams.
                    int translateHeight = bottomViewLoc[1] + bottomView.getHeight() + ((RelativeLayout.LayoutParams) bottomView
                            .getLayoutParams()).bottomMargin - r.bottom;
                    if (translateHeight > 0) {
                        rootView.scrollTo(0, translateHeight);
                    }
                } else {
                    // When the keyboard is gone or the hidden strip is small, the root returns to
                    // its unscrolled position.
                    rootView.scrollTo(0, 0);
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels the countdown only if a code request succeeded; otherwise the field is still
        // null.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }
}
