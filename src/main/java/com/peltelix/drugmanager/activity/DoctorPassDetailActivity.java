/*
 * Shows one doctor's registration details, read from the intent's "bean" Parcelable, as label and
 * value rows in a RecyclerView, and lets the viewer approve that doctor. initViews reads the bean
 * and gives an empty list to NameInfoAdapter. initListeners then fills that same list and reads
 * doctorDetail, so it depends on initViews having run first. The approve button posts the viewer's
 * own phone and PhoneCode together with the doctor's phone. On an accepted response it stores the
 * returned token, returns RESULT_OK and closes.
 */
package com.peltelix.drugmanager.activity;

import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;

import com.peltelix.drugmanager.R;
import com.peltelix.drugmanager.api.ApiUrls;
import com.peltelix.drugmanager.adapter.NameInfoAdapter;
import com.peltelix.drugmanager.util.ApiClient;
import com.peltelix.drugmanager.util.JsonParser;
import com.peltelix.drugmanager.util.UserPrefs;
import com.peltelix.drugmanager.cusview.TitleBuilder;
import com.peltelix.drugmanager.entity.BaseEntity;
import com.peltelix.drugmanager.entity.DoctorDetail;
import com.peltelix.drugmanager.entity.NameInfoItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DoctorPassDetailActivity extends BaseActivity {
    private Button passButton;
    private DoctorDetail.MessageJsonBean doctorDetail;
    private RecyclerView recyclerView;
    private NameInfoAdapter infoAdapter;
    /**
     * Backing list shared with infoAdapter; rows are appended to it after the adapter has been
     * set.
     */
    private List<NameInfoItem> infoItems;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_doctorpass;
    }

    @Override
    protected void initViews() {
        doctorDetail = getIntent().getParcelableExtra("bean");
        infoItems = new ArrayList<>();
        new TitleBuilder(this).setLeftImage(R.drawable.ic_back).setTitleText("医生详情").build();
        recyclerView = (RecyclerView) findViewById(R.id.rv_doctorpass);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
        infoAdapter = new NameInfoAdapter(this, infoItems);
        recyclerView.setAdapter(infoAdapter);

        passButton = (Button) findViewById(R.id.btn_pass_doctorpass);

    }

    @Override
    protected void initListeners() {
        // 审核
        passButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // canClick is checked before the network; both must pass before the approval
                // request is sent.
                if (canClick()) {
                    if (checkNetwork()) {
                        submitPass();
                    }
                }
            }
        });
        int roleType = doctorDetail.getRoleType();
        String title = "";
        int titleCode = doctorDetail.getTitle();
        // Title codes 1 to 6 map to fixed labels, and any other code leaves title empty; the row
        // showing it is only added when roleType is 0.
        if (titleCode == 1) {
            title = "主任医师";
        } else if (titleCode == 2) {
            title = "副主任医师";
        } else if (titleCode == 3) {
            title = "主治医师";
        } else if (titleCode == 4) {
            title = "住院医师";
        } else if (titleCode == 5) {
            title = "护士长";
        } else if (titleCode == 6) {
            title = "护士";

        }
        infoItems.add(new NameInfoItem("手机号", doctorDetail.getPhone()));
        infoItems.add(new NameInfoItem("真实姓名", doctorDetail.getRealName()));
        // Sex 0 shows 男; every other value, not just 1, shows 女.
        infoItems.add(new NameInfoItem("性别", doctorDetail.getSex() == 0 ? "男" : "女"));
        infoItems.add(new NameInfoItem("地址", doctorDetail.getAddress()));
        if (roleType == 0) {
            infoItems.add(new NameInfoItem("职称", title));
        }
        infoItems.add(new NameInfoItem("任职单位", doctorDetail.getDoctorWork()));
        infoItems.add(new NameInfoItem("所属科室", doctorDetail.getDepartment()));
        infoItems.add(new NameInfoItem("身份证号码", doctorDetail.getIdCard()));
        // The certificate and avatar rows take URLs and the extra 1 argument, unlike the plain
        // text rows above.
        infoItems.add(new NameInfoItem("从业证书", doctorDetail.getDoctorNoPicUrl(), 1));
        infoItems.add(new NameInfoItem("头像", doctorDetail.getHeadImageUrl(), 1));

        String creationTime = doctorDetail.getCreationTime();
        // Keeps the first 19 characters and replaces each T with a space; values shorter than 19
        // characters are shown unchanged.
        if (creationTime.length() >= 19) {
            creationTime = creationTime.substring(0, 19).replace("T", " ");
        }
        infoItems.add(new NameInfoItem("注册时间", creationTime));
    }

    /**
     * 提交
     */
    private void submitPass() {
        showProgress();
        Map<String, String> map = new HashMap<>();
        map.put("Phone", UserPrefs.getPhone(this));
        map.put("PhoneCode", UserPrefs.getPhoneCode(this));
        // The doctor is identified only by phone number; the viewer's own phone and PhoneCode come
        // from UserPrefs.
        map.put("DoctorPhone", doctorDetail.getPhone());
        map.put("AppId", "7");
        ApiClient.request(this, ApiUrls.getPassDoctorUrl(), map, this, new ApiClient.ResponseCallback() {
            @Override
            public void onSuccess(String response) {
                BaseEntity baseEntity = JsonParser.fromJson(response, BaseEntity.class);
                if (checkStatus(baseEntity.getStatus(), baseEntity.getMessage())) {
                    // Reached only when checkStatus accepts the response; the returned token
                    // replaces the stored one before RESULT_OK is set and the screen closes.
                    UserPrefs.saveToken(DoctorPassDetailActivity.this, baseEntity.getToken());
                    showToast("审核成功");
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
}
