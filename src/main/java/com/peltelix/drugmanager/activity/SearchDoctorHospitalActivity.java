/*
 * Lets the user pick a hospital from the list for the province and city ids passed in as the "pid"
 * and "cid" extras, and returns the chosen name to the caller. onCreate fetches the full list once
 * into allHospitals and shows it. Typing, or the keyboard search action, then filters that cached
 * list locally with no further requests. hospitals is the list the adapter displays, so each
 * change clears and refills it in place and then notifies the adapter.
 */
package com.peltelix.drugmanager.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.peltelix.drugmanager.R;
import com.peltelix.drugmanager.api.ApiUrls;
import com.peltelix.drugmanager.adapter.SearchDoctorHospitalAdapter;
import com.peltelix.drugmanager.util.ApiClient;
import com.peltelix.drugmanager.util.JsonParser;
import com.peltelix.drugmanager.cusview.TitleBuilder;
import com.peltelix.drugmanager.entity.SearchDoctorHospital;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SearchDoctorHospitalActivity extends BaseActivity {

    private EditText keywordEdit;
    private RecyclerView recyclerView;

    private SearchDoctorHospitalAdapter adapter;
    /**
     * Backing list given to the adapter; the code only clears and refills it and never reassigns
     * it.
     */
    private List<String> hospitals;

    /**
     * Scratch list rebuilt on each non-empty search and then copied into hospitals.
     */
    private List<String> filteredHospitals;
    /**
     * Full list from the server. It starts empty, so filtering before the request succeeds finds
     * nothing. On success it is replaced by the response's list rather than filled.
     */
    private List<String> allHospitals;

    private String provinceId;//省份id
    private String cityId;//城市id

    @Override
    protected int getLayoutId() {
        return R.layout.activity_searchdoctorhospital;
    }

    @Override
    protected void initViews() {

        provinceId = getIntent().getStringExtra("pid");
        cityId = getIntent().getStringExtra("cid");

        new TitleBuilder(this).setLeftImage(R.drawable.ic_back).setTitleText("医院选择").build();

        keywordEdit = (EditText) findViewById(R.id.et_keyword_searchdoctorhospital);
        recyclerView = (RecyclerView) findViewById(R.id.rv_searchdoctorhospital);

        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);

        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(this, DividerItemDecoration.VERTICAL);
        recyclerView.addItemDecoration(dividerItemDecoration);

        hospitals = new ArrayList<>();
        adapter = new SearchDoctorHospitalAdapter(hospitals);
        recyclerView.setAdapter(adapter);

        filteredHospitals = new ArrayList<>();
        allHospitals = new ArrayList<>();

    }

    @Override
    protected void initListeners() {

        // Selecting a row ends the screen with RESULT_OK and the hospital name under the "bean"
        // extra.
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {

                Intent intent = new Intent();

                // Items are plain strings, hence the cast.
                intent.putExtra("bean", (String) adapter.getData().get(position));

                setResult(RESULT_OK, intent);
                finish();

            }
        });

        keywordEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

                // Trimmed so that a field holding only spaces counts as empty and brings back the
                // whole list.
                String keyword = s.toString().trim();

                if(keyword.equals("")){

                    hospitals.clear();

                    hospitals.addAll(allHospitals);

                    adapter.notifyDataSetChanged();


                }else{
                    filteredHospitals.clear();

                    showProgress();

                    // Case-sensitive substring match that keeps list order: with ["City General",
                    // "North Clinic"] and keyword "Clinic", only "North Clinic" is kept.
                    for(int i=0;i<allHospitals.size();i++){
                        if(allHospitals.get(i).contains(keyword)){
                            filteredHospitals.add(allHospitals.get(i));
                        }
                    }

                    dismissProgress();

                    hospitals.clear();

                    // With no match, hospitals stays empty, so the list goes blank and a toast
                    // reports no results.
                    if(filteredHospitals.size()==0){

                        showToast("暂无搜索结果");

                    }else{
                        hospitals.addAll(filteredHospitals);
                    }


                     adapter.notifyDataSetChanged();

                }

            }
        });

        keywordEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

                // Runs the same filtering as the text watcher when the keyboard's search key is
                // pressed, after hiding the keyboard.
                if(actionId == EditorInfo.IME_ACTION_SEARCH){

                    hideKeyboard(keywordEdit);

                    String keyword = v.getText().toString().trim();

                    if(keyword.equals("")){

                        hospitals.clear();

                        hospitals.addAll(allHospitals);

                        adapter.notifyDataSetChanged();

                    }else{
                        filteredHospitals.clear();

                        showProgress();

                        for(int i=0;i<allHospitals.size();i++){
                            if(allHospitals.get(i).contains(keyword)){
                                filteredHospitals.add(allHospitals.get(i));
                            }
                        }

                        dismissProgress();

                        hospitals.clear();

                        if(filteredHospitals.size()==0){

                            showToast("暂无搜索结果");

                        }else{
                            hospitals.addAll(filteredHospitals);
                        }


                        adapter.notifyDataSetChanged();

                    }

                }

                // Returning false leaves the action unconsumed, so default editor handling still
                // runs.
                return false;
            }
        });


    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The request reads provinceId, cityId and hospitals, so these must already have been set
        // by initViews at this point.
        if(checkNetwork()){

            showProgress();

            Map<String,String> params = new HashMap<String, String>();

            params.put("ProvinceId",provinceId);
            params.put("CityId",cityId);

            ApiClient.request(this, ApiUrls.hospitalListUrl(), params, this, new ApiClient.ResponseCallback() {
                @Override
                public void onSuccess(String response) {

                    SearchDoctorHospital searchDoctorHospital = JsonParser.fromJson(response,SearchDoctorHospital.class);

                    // On a failed status neither list changes and the previous display stays.
                    if(checkStatus(searchDoctorHospital.getStatus(),searchDoctorHospital.getMessage())){

                        // Caches the full list for later filtering and also shows it, discarding
                        // whatever was displayed.
                        allHospitals = searchDoctorHospital.getMessageJson();//获取到所有医院列表

                        hospitals.clear();
                        hospitals.addAll(searchDoctorHospital.getMessageJson());
                        adapter.notifyDataSetChanged();

                    }

                }

                @Override
                public void onFinish() {
                    // Pairs with the showProgress call before the request.
                    dismissProgress();
                }

                @Override
                public void onError(Exception e, int errorCode) {
                    showError(e,errorCode);
                }
            });


        }

    }

}
