/*
 * Registers a new account with a phone number, a password entered twice and an SMS verification
 * code. The SMS button sends the phone number to the send-code endpoint and saves the returned
 * code locally with the phone number and an expiry time. It then starts a 60-second countdown on
 * the button. The register button re-reads all fields, checks them against that saved code and
 * then posts the registration. A global layout listener scrolls the page while the soft keyboard
 * is open so the register button stays visible.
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
import com.peltelix.drugmanager.entity.MessageCode;
import com.peltelix.drugmanager.entity.MessageCodeLocal;
import com.peltelix.drugmanager.entity.BaseEntity;

import java.util.HashMap;
import java.util.Map;

public class RegisterActivity extends BaseActivity implements View.OnClickListener{

    LinearLayout mainLayout;
    LinearLayout backLayout;
    EditText phoneEdit;
    EditText messageCodeEdit;
    EditText passwordEdit;
    EditText rePasswordEdit;
    TextView getMessageView;
    Button registerButton;

    /**
     * Only declared here; no shown code reads it.
     */
    private String TAG = "RegisterActivity";
    /**
     * The next four fields are filled from the edit texts by checkRegisterInput just before
     * requestRegister reads them. The SMS click path also sets phone, untrimmed, for
     * requestMessageCode.
     */
    private String phone;
    private String messageCode;
    private String password;
    private String rePassword;
    /**
     * Stays null until a code request succeeds; onDestroy cancels it only when it is set.
     */
    MyCountDownTimer countDownTimer;

    /**
     * Reloaded from UserPrefs on every register attempt, so a code saved earlier, even before the
     * activity was reopened, can still be used until it expires.
     */
    private MessageCodeLocal localMessageCode;//本地保存的验证码

    /**
     * Turned into milliseconds when the code is saved: 5 * 60 * 1000 = 300000 ms after the send
     * succeeds.
     */
    private int codeValidMinutes = 5;//验证码失效分钟


    @Override
    protected int getLayoutId() {
        return R.layout.activity_register;
    }

    @Override
    protected void initViews() {
        mainLayout = (LinearLayout) findViewById(R.id.ll_main);
        backLayout = (LinearLayout) findViewById(R.id.ll_back_register);
        phoneEdit = (EditText) findViewById(R.id.et_phone_register);
        messageCodeEdit = (EditText) findViewById(R.id.et_message_register);
        passwordEdit = (EditText) findViewById(R.id.et_pwd_register);
        rePasswordEdit = (EditText) findViewById(R.id.et_repwd_register);
        getMessageView = (TextView) findViewById(R.id.tv_getmessage_register);
        registerButton = (Button) findViewById(R.id.btn_register_register);

        backLayout.setOnClickListener(this);
        getMessageView.setOnClickListener(this);
        registerButton.setOnClickListener(this);
    }

    @Override
    protected void initListeners() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Requires mainLayout and registerButton to be assigned by the time super.onCreate
        // returns; otherwise this call fails on a null view.
        setKeyboardScroll(mainLayout,registerButton);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.ll_back_register:
                finish();
                break;
            case R.id.btn_register_register:
                // Both buttons are gated by canClick() before any input is read. Registration then
                // needs valid input and a network check to pass, in that order, before the request
                // is sent.
                if (canClick()) {
                    if (checkRegisterInput()) {
                        if (checkNetwork()) {
                            requestRegister();
                        }
                    }
                }
                break;
            case R.id.tv_getmessage_register:
                if (canClick()) {
                    // Unlike checkRegisterInput, this read is not trimmed, so surrounding spaces
                    // reach the phone format check and the request.
                    phone = phoneEdit.getText().toString();
                    if (phone != null && !phone.equals("")) {
                        if (FormatValidator.isPhoneNumber(phone)) {
                            if (checkNetwork()) {
                                requestMessageCode();
                            }
                        } else {
                            showToast(getResources().getString(R.string.phone_notformat));
                        }
                    } else {
                        showToast(getResources().getString(R.string.phone_null));
                    }
                }
                break;
        }

    }

    /**
     * Sends the fields that checkRegisterInput just filled in. A status that checkStatus accepts
     * counts as success; the progress dialog is dismissed in onFinish.
     */
    private void requestRegister(){
        showProgress();
        Map<String, String> map = new HashMap<>();
        map.put("Phone", phone);
        map.put("AppId", "7");
        // The password is never sent as typed; it goes through ApiClient.encrypt first.
        map.put("PassWord", ApiClient.encrypt(password));
        // The device's push registration ID, with "7" appended, is sent as PhoneCode, the same
        // value the code request sends.
        map.put("PhoneCode", JPushInterface.getRegistrationID(RegisterActivity.this)+"7");
        // GrandCode is always sent as an empty string.
        map.put("GrandCode","");
        map.put("MessageCode", messageCode);
        ApiClient.request(RegisterActivity.this, ApiUrls.getRegisterUrl(), map, RegisterActivity.this, new ApiClient.ResponseCallback() {
            @Override
            public void onSuccess(String response) {
                // The response is parsed only for its status and message. Any other content is
                // ignored.
                BaseEntity registerResult = JsonParser.fromJson(response, BaseEntity.class);
                if (checkStatus(registerResult.getStatus(), registerResult.getMessage())) {
                    onRegisterSuccess();
                }
            }

            @Override
            public void onFinish() {
                dismissProgress();
            }

            @Override
            public void onError(Exception ex, int errorCode) {
                showError(ex,errorCode);
            }
        });
    }

    private void onRegisterSuccess(){
        showToast("注册成功");
        // Clears the saved code after success, so the same code cannot pass the local check for
        // another registration.
        UserPrefs.clearMessageCode(RegisterActivity.this);
        finish();
    }

    /**
     * 请求获取验证码
     */

    private void requestMessageCode(){
        // On success the code from the response is saved with the phone number it was sent to.
        // checkRegisterInput later rejects a different number or a late entry.
        showProgress();
        Map<String, String> map = new HashMap<String, String>();
        map.put("Phone",phone);
        map.put("AppId", "7");
        map.put("OperateType","0");
        map.put("PhoneCode", JPushInterface.getRegistrationID(RegisterActivity.this)+"7");
        ApiClient.request(RegisterActivity.this, ApiUrls.getSendMessageCodeUrl(), map, RegisterActivity.this, new ApiClient.ResponseCallback() {
            @Override
            public void onSuccess(String response) {
                MessageCode messageCode = JsonParser.fromJson(response, MessageCode.class);
                if (checkStatus(messageCode.getStatus(), messageCode.getMessage())) {
                    showToast(getResources().getString(R.string.message_success));
                    // Expiry is an absolute timestamp. For example, a send at t ms stores t +
                    // 300000, so the code is rejected from five minutes later onward.
                    MessageCodeLocal codeLocal = new MessageCodeLocal(phone, System.currentTimeMillis() + (codeValidMinutes * 60 * 1000),  messageCode.getMessageJson());
                    UserPrefs.saveMessageCode(RegisterActivity.this, codeLocal);
                    // 60000 ms total with 1000 ms ticks. MyCountDownTimer drives getMessageView,
                    // presumably to block resends for 60 s.
                    countDownTimer = new MyCountDownTimer(60000L, 1000L, getMessageView);
                    countDownTimer.start();
                }
            }

            @Override
            public void onFinish() {
                dismissProgress();
            }

            @Override
            public void onError(Exception ex, int errorCode) {
                showError(ex,errorCode);
            }
        });
    }

    private void loadLocalMessageCode() {
        localMessageCode = UserPrefs.getMessageCode(RegisterActivity.this);
    }

    /**
     * The checks run in a fixed order and stop at the first failure, which shows one toast and
     * returns false. The password must be 6 to 12 characters after trimming. The typed code must
     * match the saved code's phone number, expiry and value, so a wrong code is refused before any
     * network call.
     */
    private boolean checkRegisterInput() {
        phone = phoneEdit.getText().toString().trim();
        messageCode = messageCodeEdit.getText().toString().trim();
        password = passwordEdit.getText().toString().trim();
        rePassword = rePasswordEdit.getText().toString().trim();
        loadLocalMessageCode();
        if (phone == null || phone.equals("")) {
            showToast(getResources().getString(R.string.phone_null));
        } else if (!FormatValidator.isPhoneNumber(phone)) {
            showToast(getResources().getString(R.string.phone_notformat));
        } else if (TextUtils.isEmpty(password)) {
            showToast("请输入登录密码");
        } else if (password.length() < 6 || password.length() > 12) {
            showToast("密码长度应为6-12位");
        } else if (TextUtils.isEmpty(rePassword)) {
            showToast("请再次输入登录密码");
        } else if (!password.equals(rePassword)) {
            showToast("两次输入的登录密码不一致");
        } else if (messageCode == null || messageCode.equals("")) {
            showToast("请输入短信验证码");
        } else if (localMessageCode == null) {
            showToast("请先获取短信验证码");
        } else if (!localMessageCode.getPhone().equals(phone)) {
            showToast("当前手机号码与获取验证码的手机号码不同，请重试");
        } else if ((localMessageCode.getEndtime() - System.currentTimeMillis()) < 0) {
            showToast("验证码失效，请重新获取");
        } else if (!localMessageCode.getMessage().equals(messageCode)) {
            showToast("验证码错误，请重试");
        } else {
            return true;
        }
        return false;
    }

    /**
     * 软键盘弹出时滚动布局，使按钮不被遮挡
     */
    public void setKeyboardScroll(final View contentOverlay, final View targetView) {
        // Runs on every layout pass of contentOverlay, so the scroll is recomputed whenever the
        // keyboard opens, closes or changes height.
        contentOverlay.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

            @Override
            public void onGlobalLayout() {
                Rect r = new Rect();
                contentOverlay.getWindowVisibleDisplayFrame(r);
                int screenHeight = contentOverlay.getRootView().getHeight();
                // The visible frame ends above the keyboard. A gap of more than 150 px between the
                // root view's bottom and the visible frame's bottom is taken to mean the keyboard
                // is open.
                int heightDifference = screenHeight - r.bottom;
                if (heightDifference > 150) {
                    int[] locations = new int[2];
                    targetView.getLocationInWindow(locations);
                    int targetTop = locations[1];
                    int targetBottom = targetTop + targetView.getHeight();
                    // Requires targetView's layout params to be RelativeLayout.LayoutParams, or
                    // this cast throws.
                    int marginBottom = ((RelativeLayout.LayoutParams) targetView.getLayoutParams()).bottomMargin;
                    // Example: visible bottom 1100, button top 1000, height 120, margin 20 gives
                    // 1000 + 120 + 20 - 1100 = 40. The layout scrolls up 40 px so the button and
                    // its margin sit just above the keyboard.
                    int overlayHeight = targetBottom + marginBottom - r.bottom;
                    if (overlayHeight > 0) {
                        contentOverlay.scrollTo(0, overlayHeight);
                    }
                } else {
                    // When the keyboard is hidden, any earlier scroll is undone.
                    contentOverlay.scrollTo(0, 0);
                }
            }
        });

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if(countDownTimer != null){
            // Stops the countdown so it no longer updates getMessageView after the activity is
            // gone.
            countDownTimer.cancel();
        }
    }
}
