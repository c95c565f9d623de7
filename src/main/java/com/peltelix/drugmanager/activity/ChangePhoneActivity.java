/*
 * Lets a signed-in user move their account to a new phone number in two rounds. Tapping the code
 * button checks the typed number and asks the server to text a code. It then stores that number,
 * the returned code and an end time five minutes ahead through UserPrefs, and starts a 60-second
 * countdown on the button. Tapping submit re-reads every input and reloads the stored code, and it
 * sends the change only when number, expiry and code all match. On success the returned token and
 * the new phone are saved and RESULT_OK is returned. The String fields are filled by the click
 * paths and read by the request methods, so a request always follows its own input checks.
 */
package com.peltelix.drugmanager.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.peltelix.drugmanager.R;
import com.peltelix.drugmanager.api.ApiUrls;
import com.peltelix.drugmanager.util.CommonUtil;
import com.peltelix.drugmanager.util.FormatValidator;
import com.peltelix.drugmanager.util.ApiClient;
import com.peltelix.drugmanager.util.JsonParser;
import com.peltelix.drugmanager.util.UserPrefs;
import com.peltelix.drugmanager.cusview.MyCountDownTimer;
import com.peltelix.drugmanager.cusview.TitleBuilder;
import com.peltelix.drugmanager.entity.BaseEntity;
import com.peltelix.drugmanager.entity.MessageCode;
import com.peltelix.drugmanager.entity.MessageCodeLocal;

import java.util.HashMap;
import java.util.Map;

public class ChangePhoneActivity extends BaseActivity implements View.OnClickListener {
    private EditText idCardInput, newPhoneInput, codeInput;
    MyCountDownTimer countDownTimer;
    private String idCard, newPhone, code;
    private TextView getCodeButton;
    private Button submitButton;
    private String TAG = "ChangePhoneActivity";
    MessageCodeLocal messageCodeLocal;
    /**
     * Lifetime of a requested code in minutes; 5 becomes 5 × 60 × 1000 = 300000 ms, added to the
     * request time to form the stored end time.
     */
    private int validMinutes = 5;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_changephone;
    }

    @Override
    protected void initViews() {
        new TitleBuilder(this).setLeftImage(R.drawable.ic_back).setTitleText("\u66f4\u6362\u624b\u673a\u53f7").build();
        idCardInput = (EditText) findViewById(R.id.et_idcard_changephone);
        newPhoneInput = (EditText) findViewById(R.id.et_newphone_changephone);
        codeInput = (EditText) findViewById(R.id.et_code_changephone);
        getCodeButton = (TextView) findViewById(R.id.tv_getmessage_changephone);
        submitButton = (Button) findViewById(R.id.btn_submit_changephone);
    }

    @Override
    protected void initListeners() {
        getCodeButton.setOnClickListener(this);
        submitButton.setOnClickListener(this);
    }

    /**
     * Launches this screen for a result; context is cast to Activity, so passing any other kind of
     * Context throws ClassCastException.
     */
    public static void start(Context context, int requestCode) {
        Intent intent = new Intent(context, ChangePhoneActivity.class);
        ((Activity) context).startActivityForResult(intent, requestCode);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // 提交
            case R.id.btn_submit_changephone:
                // Network is checked first, then validateInput, which also fills idCard, newPhone
                // and code; submitChange reads those fields, so validation must come before it.
                if (checkNetwork()) {
                    if (validateInput()) {
                        submitChange();
                    }
                }
                break;
            case R.id.tv_getmessage_changephone:
                // The code path only trims and checks the new phone; an empty or badly formatted
                // number shows a toast and stops before any network check.
                if (canClick()) {
                    newPhone = newPhoneInput.getText().toString().trim();
                    if (TextUtils.isEmpty(newPhone)) {
                        showToast(getResources().getString(R.string.phone_null));
                    } else {
                        if (!FormatValidator.isPhoneNumber(newPhone)) {
                            showToast(getResources().getString(R.string.phone_notformat));
                            return;
                        } else {
                            if (checkNetwork()) {
                                requestMessageCode();
                            }
                        }
                    }

                }

                break;
        }
    }

    /**
     * 提交更换手机号
     */
    private void submitChange() {
        showProgress();
        // The account is identified by the phone and PhoneCode already stored in UserPrefs, not by
        // anything typed; NewPhone, IdCard and MessageCode come from the last validateInput run.
        Map<String, String> map = new HashMap<>();
        map.put("Phone", UserPrefs.getPhone(ChangePhoneActivity.this));
        map.put("PhoneCode", UserPrefs.getPhoneCode(ChangePhoneActivity.this));
        map.put("NewPhone", newPhone);
        map.put("IdCard", idCard);
        map.put("MessageCode", code);
        ApiClient.request(this, ApiUrls.getChangePhoneUrl(), map, this, new ApiClient.ResponseCallback() {
            @Override
            public void onSuccess(String response) {
                BaseEntity changePhone = JsonParser.fromJson(response, BaseEntity.class);
                if (checkStatus(changePhone.getStatus(), changePhone.getMessage())) {
                    // Reached only when checkStatus accepts the response; the returned token
                    // replaces the stored one, and then the stored phone becomes newPhone so
                    // UserPrefs matches the changed account.
                    UserPrefs.saveToken(ChangePhoneActivity.this, changePhone.getToken());//保存返回的 token

                    showToast("修改成功");
                    //修改sp中的值
                    UserPrefs.savePhone(ChangePhoneActivity.this, newPhone);
                    // RESULT_OK goes back to the activity that opened this screen through start().
                    setResult(RESULT_OK);
                    finish();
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
     * 请求验证码
     */
    private void requestMessageCode() {
        showProgress();
        Map<String, String> map = new HashMap<>();
        map.put("Phone", newPhone);          //用户手机号码
        map.put("AppId", "7");    //开发者的APPID
        map.put("OperateType", "4");        //验证码的分类    4为更换手机号
        map.put("PhoneCode", UserPrefs.getPhoneCode(this));    //用户的固定ID码
        ApiClient.request(this, ApiUrls.getSendMessageCodeUrl(), map, this, new ApiClient.ResponseCallback() {
            @Override
            public void onSuccess(String response) {
                MessageCode messageCode = JsonParser.fromJson(response, MessageCode.class);
                if (checkStatus(messageCode.getStatus(), messageCode.getMessage())){
                    showToast(getResources().getString(R.string.message_success));
                    //保存验证码
                    MessageCodeLocal codeLocal = new MessageCodeLocal(newPhone, System.currentTimeMillis() + (validMinutes * 60 * 1000), messageCode.getMessageJson());
                    UserPrefs.saveChangePhoneCode(ChangePhoneActivity.this, codeLocal);
                    //开启倒计时
                    countDownTimer = new MyCountDownTimer(60000, 1000, getCodeButton);
                    countDownTimer.start();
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
     * 验证输入内容
     */
    private boolean validateInput() {
        idCard = idCardInput.getText().toString().trim();
        newPhone = newPhoneInput.getText().toString().trim();
        code = codeInput.getText().toString().trim();
        // The stored code is reloaded on every submit, so one saved by an earlier request still
        // counts while it has not expired.
        loadSavedCode();
        if (CommonUtil.isEmpty(idCard)) {
            showToast("请输入身份证号码");
            return false;
        } else if (!FormatValidator.isIdCardNumber(idCard) && !FormatValidator.isIdCardFormat(idCard)) {
            showToast("请输入正确的身份证号码");
            return false;
        } else if (CommonUtil.isEmpty(newPhone)) {
            showToast(getResources().getString(R.string.phone_null));
            return false;
        } else if (!FormatValidator.isPhoneNumber(newPhone)) {
            showToast(getResources().getString(R.string.phone_notformat));
            return false;
        } else if (CommonUtil.isEmpty(code)) {
            showToast("请输入验证码");
            return false;
        } else if (messageCodeLocal != null) {
            if (!messageCodeLocal.getPhone().equals(newPhone)) {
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
            return true;
        } else {
            showToast("请先获取验证码");
            return false;
        }
    }

    private void loadSavedCode() {
        messageCodeLocal = UserPrefs.getChangePhoneCode(this);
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
