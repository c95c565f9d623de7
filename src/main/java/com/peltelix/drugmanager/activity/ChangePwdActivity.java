/*
 * Changes the user's password. The submit button runs isLoggedIn, validateInputs and checkNetwork
 * in that order and stops at the first that fails. validateInputs copies the trimmed field texts
 * into oldPwd, newPwd and confirmPwd, and changePassword reads those fields, so it must only run
 * after a validation has passed. Both passwords pass through ApiClient.encrypt before being sent;
 * on a parsed response the new token is stored and the screen closes.
 */
package com.peltelix.drugmanager.activity;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.peltelix.drugmanager.R;
import com.peltelix.drugmanager.api.ApiUrls;
import com.peltelix.drugmanager.cusview.TitleBuilder;
import com.peltelix.drugmanager.entity.BaseEntity;
import com.peltelix.drugmanager.util.ApiClient;

import java.util.HashMap;
import java.util.Map;

/**
 * ---* @Description:修改密码
 * ---*@PackAge:com.peltelix.drugmanager.activity
 */

public class ChangePwdActivity extends BaseActivity {


    @Override
    protected int getLayoutId() {
        return R.layout.activity_changepwd;
    }

    /**
     * Activity启动入口
     * @param context 传入上下文
     */
    public static void start(Context context){
        Intent intent = new Intent(context,ChangePwdActivity.class);
        context.startActivity(intent);
    }

    private EditText oldPwdInput;
    private EditText newPwdInput;
    private EditText confirmPwdInput;

    private String oldPwd;
    private String newPwd;
    private String confirmPwd;

    private Button submitButton;

    @Override
    protected void initViews() {
        new TitleBuilder(this)
        .setLeftImage(R.drawable.ic_back)
        .setTitleText("修改密码")
        .build();
        oldPwdInput = (EditText) findViewById(R.id.et_old_changepwd);
        newPwdInput = (EditText) findViewById(R.id.et_new_changepwd);
        confirmPwdInput = (EditText) findViewById(R.id.et_renew_changepwd);
        submitButton = (Button) findViewById(R.id.btn_update_changepwd); //修改btn
    }

    @Override
    protected void initListeners() {
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //判断输入框是否有效，用户是否已经登陆，网络是否正常
                if (isLoggedIn() && validateInputs() && checkNetwork()){
                    changePassword(); //调用修改密码的方法
                }
            }
        });
    }

    //调用修改密码接口的方法
    private void changePassword() {
        //开启进度对话框
        showProgress();
        //添加请求参数
        Map<String, String> params = new HashMap<>();
        // Only the old and new passwords are sent; confirmPwd is checked on the device and never
        // included in the request.
        params.put("OldPassWord", ApiClient.encrypt(oldPwd));
        params.put("NewPassWord",ApiClient.encrypt(newPwd));
        // 调用请求工具类，将请求的url、所有参数和response处理方法传入
        ApiClient.request(this,
                302, ApiUrls.getChangePwdUrl(),params,this,
                new ApiClient.ResponseCallback() {
            @Override
            public void onSuccess(String response) {
                BaseEntity updateData = parseResponse(response, BaseEntity.class);
                // When parsing yields null, the screen stays open with the inputs kept, so the
                // user can retry.
                if (updateData != null) {
                    saveToken(updateData.getToken());
                    showToast("修改成功");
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


    //对输入的数据进行验证
    private boolean validateInputs() {
        boolean passed = false;
        // Inputs are trimmed, so leading or trailing spaces are neither counted nor sent.
        oldPwd = oldPwdInput.getText().toString().trim();
        newPwd = newPwdInput.getText().toString().trim();
        confirmPwd = confirmPwdInput.getText().toString().trim();

        // Checks run in order, and only the first failing one shows a toast.
        if (TextUtils.isEmpty(oldPwd)) {
            showToast("请输入旧密码");
        } else if (TextUtils.isEmpty(newPwd)) {
            showToast("请输入新密码");
        } else if (newPwd.length() < 6 || newPwd.length() > 12) {
            showToast("密码长度应为6-12位");
        } else if (TextUtils.isEmpty(confirmPwd)) {
            showToast("请输入确认密码");
        } else if (!newPwd.equals(confirmPwd)) {
            showToast("新密码与确认密码不一致，请重新输入");
        } else {
            passed = true;
        }
        return passed;
    }
}
