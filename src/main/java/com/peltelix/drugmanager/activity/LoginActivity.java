/*
 * Logs a user in with a phone number and SMS code. Requesting a code sends the phone and push
 * registration ID to the server, whose reply contains the code itself. That reply is saved through
 * UserPrefs with a five-minute expiry, and a 60-second countdown runs on the request link. Logging
 * in first checks the typed code against the saved copy, then posts phone, push ID and code. On
 * success it stores a CurInfo with the returned token, marks the user logged in and opens
 * MainActivity. Other links lead to registration, password reset or password login, and a layout
 * listener scrolls the form so the login button stays above the soft keyboard.
 */
package com.peltelix.drugmanager.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.peltelix.drugmanager.R;
import com.peltelix.drugmanager.api.ApiUrls;
import com.peltelix.drugmanager.util.FormatValidator;
import com.peltelix.drugmanager.util.ApiClient;
import com.peltelix.drugmanager.util.JsonParser;
import com.peltelix.drugmanager.util.UserPrefs;
import com.peltelix.drugmanager.cusview.MyCountDownTimer;
import com.peltelix.drugmanager.entity.CurInfo;
import com.peltelix.drugmanager.entity.BaseEntity;
import com.peltelix.drugmanager.entity.MessageCode;
import com.peltelix.drugmanager.entity.MessageCodeLocal;

import java.util.HashMap;
import java.util.Map;

public class LoginActivity extends BaseActivity implements View.OnClickListener{

    LinearLayout mainLayout;
    EditText phoneEdit;
    EditText codeEdit;
    TextView getCodeText;
    Button loginButton;
    Button registerButton;
    TextView forgetPwdText;
    TextView loginByPwdText;
    /**
     * Filled by the get-code click and by checkInput, then read by requestMessageCode and login,
     * so those run only after it is set.
     */
    String phone;
    String code;
    /**
     * Reloaded from UserPrefs on every checkInput, so it reflects the latest saved code.
     */
    MessageCodeLocal localCode;
    MyCountDownTimer countDownTimer;
    private String TAG="LoginActivity";
    /**
     * Code lifetime; 5 minutes becomes 5*60*1000 = 300000 ms added to the request time.
     */
    private int codeValidMinutes=5;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Uses mainLayout and loginButton, which initViews assigns; they must be non-null by this
        // point or the listener setup throws.
        keepInputVisible(mainLayout,loginButton);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_login;
    }

    @Override
    protected void initViews() {
        mainLayout=(LinearLayout)findViewById(R.id.ll_main);
        phoneEdit=(EditText) findViewById(R.id.et_phone_fastlogin);
        codeEdit=(EditText) findViewById(R.id.et_message_fastlogin);
        getCodeText=(TextView) findViewById(R.id.tv_getmessage_fastlogin);
        loginButton=(Button) findViewById(R.id.btn_login_fastlogin);
        registerButton=(Button)findViewById(R.id.btn_register_fastlogin);
        loginByPwdText=(TextView) findViewById(R.id.tv_loginbypwd_fastlogin);
        forgetPwdText=(TextView)findViewById(R.id.tv_forgetpwd_fastlogin);
        getCodeText.setOnClickListener(this);
        loginButton.setOnClickListener(this);
        registerButton.setOnClickListener(this);
        loginByPwdText.setOnClickListener(this);
        forgetPwdText.setOnClickListener(this);
    }

    /**
     * Click listeners are already attached in initViews, so nothing is added here.
     */
    @Override
    protected void initListeners() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.tv_getmessage_fastlogin://请求验证码
                if(canClick()){
                    // Stored in the field before validation because requestMessageCode reads phone
                    // from the field.
                    phone = phoneEdit.getText().toString().trim();
                    if(TextUtils.isEmpty(phone)){
                        showToast(getResources().getString(R.string.phone_null));
                    }else if(!FormatValidator.isPhoneNumber(phone)){
                        showToast(getResources().getString(R.string.phone_notformat));
                    }else if(TextUtils.isEmpty(JPushInterface.getRegistrationID(LoginActivity.this))){//JPush未初始化完成
                        showToast(getResources().getString(R.string.app_error_init));
                    }else if(checkNetwork()){
                        requestMessageCode();
                    }
                }
                break;
            case R.id.btn_login_fastlogin:
                // Short-circuit order matters: checkInput fills phone and code, which login sends,
                // and the network check runs only after local validation passes.
                if(canClick()&&checkInput()&&checkNetwork()){
                    login();
                }
                break;
            case R.id.btn_register_fastlogin:
                goToRegister();
                break;
            case R.id.tv_forgetpwd_fastlogin:
                startActivity(new Intent(LoginActivity.this,ForgetPwdActivity.class));
                break;
            case R.id.tv_loginbypwd_fastlogin:
                startActivity(new Intent(LoginActivity.this,LoginPasswordActivity.class));
                // Finishing here makes password login replace this screen instead of stacking
                // above it.
                finish();
                break;
        }
    }

    private void requestMessageCode(){
        showProgress();
        Map<String,String> params=new HashMap<>();
        params.put("Phone",phone);
        params.put("AppId", "7");
        params.put("OperateType","1");
        // PhoneCode is the push registration ID with "7" appended; login builds the same value for
        // its request and for CurInfo, so all three must stay in step.
        params.put("PhoneCode",JPushInterface.getRegistrationID(LoginActivity.this)+"7");
        ApiClient.request(LoginActivity.this, ApiUrls.getSendMessageCodeUrl(), params, LoginActivity.this, new ApiClient.ResponseCallback() {
            @Override
            public void onSuccess(String result) {
                MessageCode messageCode = JsonParser.fromJson(result,MessageCode.class);
                if(checkStatus(messageCode.getStatus(), messageCode.getMessage())){
                    showToast(getResources().getString(R.string.message_success));
                    // The expiry is absolute. A request at time T gives endtime T + 300000 ms, and
                    // checkInput compares it with the clock later.
                    MessageCodeLocal codeLocal = new MessageCodeLocal(phone, System.currentTimeMillis()+codeValidMinutes*60*1000, messageCode.getMessageJson());
                    UserPrefs.saveMessageCodeLocal(LoginActivity.this,codeLocal);
                    // 60000 ms in 1000 ms ticks, shown on getCodeText; kept in a field so
                    // onDestroy can cancel it.
                    countDownTimer=new MyCountDownTimer(60000,1000,getCodeText);
                    countDownTimer.start();
                }
            }

            @Override
            public void onFinish() {
                dismissProgress();
            }

            @Override
            public void onError(Exception e, int errorCode) {
                showError(e,errorCode);
            }
        });
    }

    private void login(){
        showProgress();
        Map<String,String> params=new HashMap<>();
        params.put("Phone",phone);
        params.put("AppId","7");
        params.put("PhoneCode",JPushInterface.getRegistrationID(LoginActivity.this)+"7");
        params.put("MessageCode",code);
        ApiClient.request(LoginActivity.this, ApiUrls.getLoginUrl(), params, LoginActivity.this, new ApiClient.ResponseCallback() {
            @Override
            public void onSuccess(String result) {
                BaseEntity loginResult = JsonParser.fromJson(result, BaseEntity.class);
                if(checkStatus(loginResult.getStatus(), loginResult.getMessage())){
                    String pushToken=JPushInterface.getRegistrationID(LoginActivity.this)+"7";
                    // Saves the push ID, phone and server token; the fourth value is left null.
                    CurInfo curInfo=new CurInfo(pushToken,phone,loginResult.getToken(),null);
                    UserPrefs.saveCurInfo(LoginActivity.this,curInfo);
                    UserPrefs.setLoggedIn(LoginActivity.this);//登录成功
                    goToMain();
                }
            }

            @Override
            public void onFinish() {
                dismissProgress();
            }

            @Override
            public void onError(Exception e, int errorCode) {
                showError(e,errorCode);
            }
        });
    }

    private void goToMain(){
        startActivity(new Intent(LoginActivity.this, MainActivity.class));
        UserPrefs.setLoggedIn(LoginActivity.this);
        finish();
    }

    private void goToRegister(){
        // Request code 0 matches the check in onActivityResult.
        startActivityForResult(new Intent(LoginActivity.this, RegisterActivity.class),0);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // When registration returns RESULT_OK the login screen closes too.
        if(requestCode==0&&resultCode== Activity.RESULT_OK){
            finish();
        }
    }

    private boolean checkInput(){
        boolean ret=false;
        phone = phoneEdit.getText().toString().trim();
        code=codeEdit.getText().toString().trim();
        loadLocalCode();
        // Checks run in order and the first failure shows its toast and returns false; true comes
        // back only when every check passes.
        if(phone==null||phone.equals("")){
            showToast(getResources().getString(R.string.phone_null));
        }else if(!FormatValidator.isPhoneNumber(phone)){
            showToast(getResources().getString(R.string.phone_notformat));
        }else if(code==null||code.equals("")){
            showToast("请输入短信验证码");
        }else if(localCode==null){
            showToast("请先获取短信验证码");
        }else if(!localCode.getPhone().equals(phone)){
            showToast("当前手机号码与获取验证码的手机号码不同，请重试");
        }else if(localCode.getEndtime()-System.currentTimeMillis()<0){
            showToast("验证码失效，请重新获取");
        }else if(!localCode.getMessage().equals(code)){
            showToast("验证码错误，请重试");
        }else{
            ret=true;
        }
        return ret;
    }

    private void loadLocalCode(){
        localCode=UserPrefs.getMessageCodeLocal(LoginActivity.this);
    }

    /**
     * 键盘弹出时滚动主布局，使目标控件保持可见；键盘隐藏时恢复原位
     */
    public void keepInputVisible(final View mainView, final View targetView) {
        // Fires on every layout pass, including when the soft keyboard shows or hides and the
        // visible frame changes.
        mainView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                //获取当前界面可视部分
                Rect rect = new Rect();
                mainView.getWindowVisibleDisplayFrame(rect);

                int rootInvisibleHeight = mainView.getRootView().getHeight() - rect.bottom;
                //若不可视区域高度大于150，则键盘显示
                if (rootInvisibleHeight > 150) {
                    //获取需要保持可视区域目标左上角坐标
                    int[] location = new int[2];
                    targetView.getLocationInWindow(location);

                    //目标控件底部超出可视区域的距离
                    int translateHeight = location[1] + targetView.getHeight()+((LinearLayout.LayoutParams) targetView.getLayoutParams()).bottomMargin - rect.bottom;
                    if (translateHeight > 0) {
                        // Scrolls only when the target extends below the visible area; otherwise
                        // the current scroll is left as is.
                        mainView.scrollTo(0, translateHeight);
                    }
                } else {
                    // 键盘隐藏
                    mainView.scrollTo(0, 0);
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling stops further ticks from updating getCodeText after the screen is destroyed.
        if(countDownTimer!=null){
            countDownTimer.cancel();
        }
    }
}
