/*
 * Lets the user pick a province and city, then a hospital, and lists that hospital's doctors in
 * pages; tapping a doctor opens a detail screen that receives the doctor as a parcelable "bean"
 * extra. The "type" extra chooses the start: "0" preselects a Tianjin area and a fixed hospital,
 * "1" takes ids and the hospital name from the intent and hides the selection bar, and other
 * values load nothing. loadDoctors fetches page 1 and replaces the list, onRefresh reruns it for
 * the current hospital, and onLoadMoreRequested appends later pages. hospitalName is the only
 * search key the requests carry. Picking a new area clears it and the list, and a hospital chosen
 * in SearchDoctorHospitalActivity comes back through onActivityResult with request code 0.
 */
package com.peltelix.drugmanager.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bigkoo.pickerview.OptionsPickerView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.peltelix.drugmanager.R;
import com.peltelix.drugmanager.adapter.SearchDoctorAdapter;
import com.peltelix.drugmanager.util.AreaDataLoader;
import com.peltelix.drugmanager.util.ApiClient;
import com.peltelix.drugmanager.util.JsonParser;
import com.peltelix.drugmanager.util.PickerHelper;
import com.peltelix.drugmanager.api.ApiUrls;
import com.peltelix.drugmanager.cusview.TitleBuilder;
import com.peltelix.drugmanager.entity.Area;
import com.peltelix.drugmanager.entity.SearchDoctor;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SearchDoctorActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener, View.OnClickListener,BaseQuickAdapter.RequestLoadMoreListener {

    private String TAG = "searchdoctorActivity";
    private RelativeLayout areaLayout;
    private RelativeLayout hospitalLayout;
    private TextView tvArea;
    private TextView tvHospital;
    private SwipeRefreshLayout srlRefresh;
    private RecyclerView rvList;
    private LinearLayout topLayout;

    private SearchDoctorAdapter adapter;

    private int pageRows = 20;
    private int pageIndex = 1;

    /**
     * Provinces, each with its own cities, filled in loadAreas. The picker's option indices are
     * positions in this list and in each province's city list.
     */
    private List<Area> areaList;
    /**
     * Built once in loadAreas. Its select listener reads only the first two option indices,
     * province and city.
     */
    private OptionsPickerView pickerView;

    private String provinceId;
    private String cityId;
    private String hospitalName;
    /**
     * This default is overwritten by the type extra in initViews, and onCreate loads data only for
     * type 0 or 1.
     */
    private String type="-1";

    @Override
    protected int getLayoutId() {
        return R.layout.activity_searchdoctor;
    }

    @Override
    protected void initViews() {
        type=getIntent().getStringExtra("type");

        new TitleBuilder(this)
                .setLeftImage(R.drawable.ic_back)
                .setTitleText(getIntent().getStringExtra("title"))
                .build();

        // Holds the area and hospital selectors, and is hidden when type is "1".
        topLayout=(LinearLayout)findViewById(R.id.ll_top_searchdoctor);
        areaLayout = (RelativeLayout) findViewById(R.id.rl_area_searchdoctor);
        hospitalLayout = (RelativeLayout) findViewById(R.id.rl_hospital_searchdoctor);
        tvArea=(TextView)findViewById(R.id.tv_area_searchdoctor);
        tvHospital=(TextView)findViewById(R.id.tv_hospital_searchdoctor);

        srlRefresh = (SwipeRefreshLayout) findViewById(R.id.srl_searchdoctor);
        srlRefresh.setColorSchemeColors(getResources().getColor(R.color.maincolor));
        srlRefresh.setOnRefreshListener(this);

        rvList = (RecyclerView) findViewById(R.id.rv_searchdoctor);
        adapter = new SearchDoctorAdapter(this, null);
        adapter.setEnableLoadMore(true);
        adapter.setOnLoadMoreListener(this,rvList);
        rvList.setAdapter(adapter);
        rvList.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
        rvList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
    }

    @Override
    protected void initListeners() {
        areaLayout.setOnClickListener(this);
        hospitalLayout.setOnClickListener(this);

        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Intent intent = new Intent(SearchDoctorActivity.this, SearchDoctorDetailActivity.class);
                // The detail screen reads this parcelable back under the same "bean" key.
                intent.putExtra("bean", (SearchDoctor.MessageJsonBean) adapter.getData().get(position));
                startActivity(intent);
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Area data loads before the type branch because selectTianjin searches areaList. It loads
        // even when the network check fails.
        loadAreas();
        if (checkNetwork()) {
            if(type.equals("0")){
                selectTianjin();
            }else if(type.equals("1")){
                // For type "1" the caller supplies the ids and hospital name, and the area text
                // stays unset because the selection bar is hidden.
                cityId=getIntent().getStringExtra("cid");
                provinceId=getIntent().getStringExtra("pid");
                hospitalName=getIntent().getStringExtra("name");
                topLayout.setVisibility(View.GONE);
                loadDoctors();
            }
        }
    }

    // preselects Tianjin and a default hospital, then loads its doctors
    private void selectTianjin(){
        showProgress();
        // Takes the first province whose name contains the Tianjin characters, and within it the
        // first matching city. If no city matches, only provinceId is set; if no province matches,
        // both ids stay unset, but the hospital below is still set and loaded.
        for(int i=0;i<areaList.size();i++){
            if(areaList.get(i).getName().contains("天津")){
                provinceId=areaList.get(i).getId();
                for(int k=0;k<areaList.get(i).getCity().size();k++){
                    if(areaList.get(i).getCity().get(k).getName().contains("天津")){
                        cityId=areaList.get(i).getCity().get(k).getId();
                        tvArea.setText(areaList.get(i).getName() + "    " + areaList.get(i).getCity().get(k).getName());
                        break;
                    }
                }
                break;
            }
        }
        // The doctor query is keyed by hospital name alone, so this fixed name is enough to load
        // without the ids.
        hospitalName="天津医科大学总医院";
        tvHospital.setText(hospitalName);
        loadDoctors();
    }

    private void loadAreas() {
        areaList= AreaDataLoader.load(this);
        pickerView= PickerHelper.create(this, areaList, 2, new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v) {
                provinceId = "" + areaList.get(options1).getId();
                cityId = "" + areaList.get(options1).getCity().get(options2).getId();
                tvArea.setText(areaList.get(options1).getName() + "    " + areaList.get(options1).getCity().get(options2).getName());
                // A new area clears the hospital and the list, so doctors from another region are
                // not left on screen and refresh first asks for a hospital.
                hospitalName = "";
                tvHospital.setText("医院");
                adapter.setNewData(new ArrayList<SearchDoctor.MessageJsonBean>());
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_area_searchdoctor:
                pickerView.show();
                break;
            case R.id.rl_hospital_searchdoctor:
                // The hospital picker needs both ids and an area label that no longer shows its
                // "地区" placeholder. Otherwise a toast asks for the area first.
                if (!TextUtils.isEmpty(provinceId) && !TextUtils.isEmpty(cityId)&&!tvArea.getText().equals("地区")) {
                    Intent intent = new Intent(this, SearchDoctorHospitalActivity.class);
                    intent.putExtra("pid", provinceId);
                    intent.putExtra("cid", cityId);
                    // Request code 0 matches the check in onActivityResult.
                    startActivityForResult(intent, 0);
                } else {
                    showToast("请先进行地区选择");
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 0) {
            if (resultCode == RESULT_OK) {
                // The picked hospital name comes back under "bean". Any result other than
                // RESULT_OK leaves the current hospital and list unchanged.
                hospitalName = data.getStringExtra("bean");
                tvHospital.setText(hospitalName);
                if (checkNetwork())
                    loadDoctors();
            }
        }
    }

    private void loadDoctors() {
        showProgress();
        Map<String, String> params = new HashMap<>();
        // Province and city ids are not sent here; they are only passed to the hospital picker.
        params.put("Name", hospitalName);
        params.put("PageRows", "" + pageRows);
        params.put("PageIndex", "1");
        ApiClient.request(this, ApiUrls.getSearchDoctorUrl(), params, this, new ApiClient.ResponseCallback() {
            @Override
            public void onSuccess(String json) {
                SearchDoctor doctor = JsonParser.fromJson(json, SearchDoctor.class);
                if (checkStatus(doctor.getStatus(), doctor.getMessage())) {
                    // The spinner is still running only when a swipe started this load, since it
                    // is stopped in onFinish, so only a swipe refresh shows the toast.
                    if (srlRefresh.isRefreshing()) showToast("刷新成功");
                    pageIndex = 1;
                    adapter.setNewData(doctor.getMessageJson());
                }
            }

            @Override
            public void onFinish() {
                // The swipe spinner runs until the answer, so a refresh can show its toast.
                srlRefresh.setRefreshing(false);
                // Undoes the load-more disable from onRefresh.
                adapter.setEnableLoadMore(true);
                dismissProgress();
            }

            @Override
            public void onError(Exception ex, int errorCode) {
                showError(ex, errorCode);
            }
        });
    }

    @Override
    public void onRefresh() {
        // With no hospital chosen, the refresh is refused with a toast. Every branch that does not
        // call loadDoctors stops the spinner here, because only loadDoctors' onFinish would stop
        // it otherwise.
        if (!TextUtils.isEmpty(hospitalName)) {
            adapter.setEnableLoadMore(false);
            if (checkNetwork()) {
                loadDoctors();
            } else {
                srlRefresh.setRefreshing(false);
                adapter.setEnableLoadMore(true);
            }
        } else {
            showToast("请选择医院");
            srlRefresh.setRefreshing(false);
            adapter.setEnableLoadMore(true);
        }
    }

    @Override
    public void onLoadMoreRequested() {
        srlRefresh.setEnabled(false);
        // Checked 100 ms later on the UI thread. Swipe refresh stays disabled until a branch below
        // restores it.
        rvList.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (checkNetwork()) {
                    // a full page means more data may follow
                    if (adapter.getData().size() == pageIndex * pageRows) {
                        showProgress();
                        Map<String, String> params = new HashMap<>();
                        params.put("Name", hospitalName);
                        params.put("PageRows", "" + pageRows);
                        // Example: pageIndex 2 with 40 rows shown requests page 3 under the same
                        // hospital name.
                        params.put("PageIndex", "" + (pageIndex + 1));
                        ApiClient.request(SearchDoctorActivity.this, ApiUrls.getSearchDoctorUrl(), params, SearchDoctorActivity.this, new ApiClient.ResponseCallback() {
                            @Override
                            public void onSuccess(String json) {
                                SearchDoctor doctor = JsonParser.fromJson(json, SearchDoctor.class);
                                // Among rejected answers, only status -1 marks the append as
                                // failed. Other rejected statuses leave the load-more state as it
                                // was.
                                if (checkStatus(doctor.getStatus(), doctor.getMessage())) {
                                    adapter.addData(doctor.getMessageJson());
                                    adapter.loadMoreComplete();
                                    // Incremented only after rows are added. For example, a third
                                    // page of 20 makes 60 rows with pageIndex 3, so the full-page
                                    // test still holds and page 4 is tried next.
                                    pageIndex++;
                                } else if(doctor.getStatus()==-1) adapter.loadMoreFail();
                            }

                            @Override
                            public void onFinish() {
                                // Restored after both success and error.
                                srlRefresh.setEnabled(true);
                                dismissProgress();
                            }

                            @Override
                            public void onError(Exception ex, int errorCode) {
                                adapter.loadMoreFail();
                                showError(ex, errorCode);
                            }
                        });
                    } else if (adapter.getData().size() < pageIndex * pageRows) {
                        // A short page means the list is complete. For example, 47 rows with
                        // pageIndex 3 gives 47 < 60, which ends loading.
                        adapter.loadMoreEnd(true);
                        srlRefresh.setEnabled(true);
                    }
                } else {
                    // Without network the append is reported failed, and swipe refresh is
                    // restored.
                    adapter.loadMoreFail();
                    srlRefresh.setEnabled(true);
                }
            }
        }, 100);
    }
}
