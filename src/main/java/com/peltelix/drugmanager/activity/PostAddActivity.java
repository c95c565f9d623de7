/*
 * Form for entering a courier company and tracking number for the order whose id arrives in the
 * "id" extra. Submitting validates both fields and posts them with the user's phone credentials.
 * On a successful reply it saves the new token, sets RESULT_OK and closes, so a caller that
 * started it for a result can react.
 */
package com.peltelix.drugmanager.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.Button;

import com.peltelix.drugmanager.R;
import com.peltelix.drugmanager.api.ApiUrls;
import com.peltelix.drugmanager.util.ApiClient;
import com.peltelix.drugmanager.util.JsonParser;
import com.peltelix.drugmanager.util.UserPrefs;
import com.peltelix.drugmanager.cusview.LeftTextRightTvEt;
import com.peltelix.drugmanager.cusview.TitleBuilder;
import com.peltelix.drugmanager.entity.BaseEntity;

import java.util.HashMap;
import java.util.Map;

public class PostAddActivity extends BaseActivity {

    private String TAG = "PostAddActivity";

    private LeftTextRightTvEt nameInput;
    private LeftTextRightTvEt numberInput;
    private Button submitBtn;

    private String orderId;

    /**
     * checkInput fills these and submitPost reads them, so checkInput must run first.
     */
    private String postCompany;
    private String postNumber;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_postadd;
    }

    @Override
    protected void initViews() {
        orderId = getIntent().getStringExtra("id");

        TitleBuilder titleBuilder = new TitleBuilder(this).setLeftImage(R.drawable.ic_back)
                .setTitleText("快递录入");
        titleBuilder.build();

        nameInput = (LeftTextRightTvEt) findViewById(R.id.l_name_postadd);
        numberInput = (LeftTextRightTvEt) findViewById(R.id.l_number_postadd);
        submitBtn = (Button) findViewById(R.id.btn_submit_postadd);
    }

    @Override
    protected void initListeners() {
        submitBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The short-circuit order matters. Validation fills postCompany and postNumber and
                // shows its own toast, and the network check runs only for valid input.
                if (canClick() && checkInput() && checkNetwork())
                    submitPost();
            }
        });
    }

    //提交快递
    private void submitPost(){
        showProgress();
        Map<String, String> map = new HashMap<>();
        map.put("Phone", UserPrefs.getPhone(this));
        map.put("PhoneCode", UserPrefs.getPhoneCode(this));
        map.put("Id", orderId);
        map.put("PostCompany", postCompany);
        map.put("PostNumber", postNumber);
        ApiClient.request(this, ApiUrls.getPostAddUrl(), map, this, new ApiClient.ResponseCallback() {
            @Override
            public void onSuccess(String response) {
                BaseEntity entity = JsonParser.fromJson(response, BaseEntity.class);
                if (checkStatus(entity.getStatus(), entity.getMessage())) {
                    UserPrefs.saveToken(PostAddActivity.this, entity.getToken());
                    showToast("操作成功");
                    // The RESULT_OK set before finish() is what the starting screen receives.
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

    //验证提交数据
    private boolean checkInput() {
        boolean result = false;
        postCompany = nameInput.getRightText();
        postNumber = numberInput.getRightText();

        // isEmpty is true for null or "". Only the first empty field is reported, company before
        // number.
        if (TextUtils.isEmpty(postCompany)) {
            showToast("请填写快递公司名称");
        } else if (TextUtils.isEmpty(postNumber)) {
            showToast("请填写快递单号");
        } else result = true;

        return result;
    }

}
