/*
 * Shows, for one product over the date range given by the caller, a paged list of per-hospital
 * sales statistics fetched from the server, with an optional keyword filter. loadData fetches the
 * first page for a keyword and replaces the list, onRefresh reruns it with the last accepted
 * keyword, and onLoadMoreRequested appends the next page. They share pageIndex (pages currently
 * shown) and productKey (the filter of the shown list). The search button's label flips between
 * "搜索" and "全部", so one button either runs a keyword search or clears the filter. Swipe refresh is
 * disabled while a page append is pending, and load-more is disabled while a refresh runs.
 */
package com.peltelix.drugmanager.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.peltelix.drugmanager.R;
import com.peltelix.drugmanager.adapter.SaleCountProductHospitalAdapter;
import com.peltelix.drugmanager.util.ApiClient;
import com.peltelix.drugmanager.util.JsonParser;
import com.peltelix.drugmanager.util.UserPrefs;
import com.peltelix.drugmanager.api.ApiUrls;
import com.peltelix.drugmanager.cusview.TitleBuilder;
import com.peltelix.drugmanager.entity.SaleCountProductHospital;

import java.util.HashMap;
import java.util.Map;

/**
 * 销售统计——产品——医院
 */
public class SaleCountProductHospitalActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener, BaseQuickAdapter.RequestLoadMoreListener {

    public String TAG = "StockActivity";

    private EditText etKeyword;
    private TextView tvSearch;

    private SwipeRefreshLayout srlRefresh;
    private RecyclerView rvList;

    private SaleCountProductHospitalAdapter adapter;

    /**
     * Sent as PageRows on every request, and also the factor in the full-page test in
     * onLoadMoreRequested.
     */
    private int pageRows = 20;
    /**
     * Number of pages now in the adapter. It is reset to 1 after each first-page load and
     * incremented after each appended page, so the next page requested is always pageIndex + 1.
     */
    private int pageIndex = 1;

    private String startTime;
    private String endTime;
    private String productName;
    private String productId;
    /**
     * Keyword of the list on screen. It changes only when a request with that keyword succeeds, so
     * refresh and paging reuse the filter actually shown rather than unsent text in the box.
     */
    private String productKey = "";

    @Override
    protected int getLayoutId() {
        return R.layout.activity_salecountproducthospital;
    }

    @Override
    protected void initViews() {
        // The dates and product id from the caller go unchanged into every request made by this
        // screen.
        startTime = getIntent().getStringExtra("starttime");
        endTime = getIntent().getStringExtra("endtime");
        productName = getIntent().getStringExtra("name");
        productId = getIntent().getStringExtra("id");

        new TitleBuilder(this)
                .setLeftImage(R.drawable.ic_back)
                .setTitleText(productName)
                .build();

        etKeyword = (EditText) findViewById(R.id.et_keyword_salecountproducthospital);
        tvSearch = (TextView) findViewById(R.id.tv_search_salecountproducthospital);

        rvList = (RecyclerView) findViewById(R.id.rv_salecountproducthospital);
        // The adapter starts with no data. Binding the load-more listener to rvList makes
        // scrolling to the end call onLoadMoreRequested.
        adapter = new SaleCountProductHospitalAdapter(this, null);
        adapter.setEnableLoadMore(true);
        adapter.setOnLoadMoreListener(this, rvList);
        rvList.setAdapter(adapter);
        rvList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        rvList.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));

        srlRefresh = (SwipeRefreshLayout) findViewById(R.id.srl_salecountproducthospital);
        srlRefresh.setColorSchemeColors(getResources().getColor(R.color.maincolor));
        srlRefresh.setOnRefreshListener(this);
    }

    @Override
    protected void initListeners() {
        // The label decides the action: "搜索" searches with the trimmed text, and "全部" empties the
        // box and reloads unfiltered. Clearing focus first means the next tap into the field fires
        // the focus listener again and resets the label.
        tvSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                etKeyword.clearFocus();
                if (tvSearch.getText().toString().equals("搜索")) {
                    String keyword = etKeyword.getText().toString().trim();
                    loadData(keyword);
                } else if (tvSearch.getText().toString().equals("全部")) {
                    etKeyword.setText("");
                    loadData("");
                }
            }
        });

        etKeyword.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Focusing the field turns the button back into search, so after editing, a press
                // submits the new text instead of clearing the filter.
                if (hasFocus) {
                    tvSearch.setText("搜索");
                }
            }
        });

        etKeyword.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // The keyboard's search key submits whatever the label says. Returning false
                // leaves the action unconsumed.
                if (actionId==EditorInfo.IME_ACTION_SEARCH){
                    String keyword = v.getText().toString().trim();
                    loadData(keyword);
                }
                return false;
            }
        });
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The first load is unfiltered and runs only when the network check passes. Otherwise the
        // list stays empty until a refresh.
        if (checkNetwork()) {
            productKey = "";
            loadData(productKey);
        }
    }

    /**
     * Always requests page 1 with the given key. On success the list is replaced and paging
     * restarts from there.
     */
    private void loadData(final String key) {
        showProgress();
        Map<String, String> params = new HashMap<>();
        params.put("Phone", UserPrefs.getPhone(this));
        params.put("PhoneCode", UserPrefs.getPhoneCode(this));
        params.put("PageRows", "" + pageRows);
        params.put("PageIndex", "" + 1);
        params.put("BeginDate", startTime);
        params.put("EndDate", endTime);
        params.put("ProductId", productId);
        params.put("ProductKey", key);
        ApiClient.request(this, ApiUrls.getSaleCountProductHospitalUrl(), params, this, new ApiClient.ResponseCallback() {
            @Override
            public void onSuccess(String json) {
                SaleCountProductHospital saleCountProductHospital = JsonParser.fromJson(json, SaleCountProductHospital.class);
                if (checkStatus(saleCountProductHospital.getStatus(), saleCountProductHospital.getMessage())) {
                    // The key is adopted only after an accepted response, so a failed search keeps
                    // the previous filter for refresh and paging.
                    productKey = key;
                    // A filtered result labels the button "全部" so the next press clears the
                    // filter. An unfiltered result labels it "搜索".
                    if (key.equals("")) {
                        tvSearch.setText("搜索");
                    } else {
                        tvSearch.setText("全部");
                    }
                    UserPrefs.saveToken(SaleCountProductHospitalActivity.this, saleCountProductHospital.getToken());
                    pageIndex = 1;
                    adapter.setNewData(saleCountProductHospital.getMessageJson());
                }
            }

            @Override
            public void onFinish() {
                // Runs whatever the outcome, undoing the load-more disable set in onRefresh.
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
        // Load-more is switched off so a page append cannot mix with the replacement list.
        // loadData's onFinish switches it back on, or the else branch below does so at once when
        // there is no network.
        adapter.setEnableLoadMore(false);
        // The swipe spinner stops at once, and showProgress covers the request instead.
        srlRefresh.setRefreshing(false);
        if (checkNetwork()) {
            loadData(productKey);
        } else {
            adapter.setEnableLoadMore(true);
        }
    }

    @Override
    public void onLoadMoreRequested() {
        srlRefresh.setEnabled(false);
        // The page check runs 100 ms later on the UI thread through the list's handler. Swipe
        // refresh stays disabled until one of the branches below re-enables it.
        rvList.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (checkNetwork()) {
                    // a full page means more data may follow
                    if (adapter.getData().size() == pageIndex * pageRows) {
                        showProgress();
                        Map<String, String> params = new HashMap<>();
                        params.put("Phone", UserPrefs.getPhone(SaleCountProductHospitalActivity.this));
                        params.put("PhoneCode", UserPrefs.getPhoneCode(SaleCountProductHospitalActivity.this));
                        params.put("PageRows", "" + pageRows);
                        // Example: pageIndex 1 with 20 rows shown asks for page 2.
                        params.put("PageIndex", "" + (pageIndex + 1));
                        params.put("BeginDate", startTime);
                        params.put("EndDate", endTime);
                        params.put("ProductId", productId);
                        // Uses the accepted filter, not the current text of the box.
                        params.put("ProductKey", productKey);
                        ApiClient.request(SaleCountProductHospitalActivity.this, ApiUrls.getSaleCountProductHospitalUrl(), params, SaleCountProductHospitalActivity.this, new ApiClient.ResponseCallback() {
                            @Override
                            public void onSuccess(String json) {
                                SaleCountProductHospital saleCountProductHospital = JsonParser.fromJson(json, SaleCountProductHospital.class);
                                if (checkStatus(saleCountProductHospital.getStatus(), saleCountProductHospital.getMessage())) {
                                    UserPrefs.saveToken(SaleCountProductHospitalActivity.this, saleCountProductHospital.getToken());
                                    adapter.addData(saleCountProductHospital.getMessageJson());
                                    adapter.loadMoreComplete();
                                    // pageIndex rises only after the rows are added. Example: with
                                    // 20 rows, page 2 returns 20, giving 40 rows and pageIndex 2,
                                    // so page 3 is requested next. If page 3 returns 13, there are
                                    // 53 rows and pageIndex 3; since 53 < 60, the next call ends
                                    // loading.
                                    pageIndex++;
                                } else adapter.loadMoreFail();
                            }

                            @Override
                            public void onFinish() {
                                dismissProgress();
                                // Swipe refresh comes back after both success and error.
                                srlRefresh.setEnabled(true);
                            }

                            @Override
                            public void onError(Exception ex, int errorCode) {
                                adapter.loadMoreFail();
                                showError(ex, errorCode);
                            }
                        });
                    } else if (adapter.getData().size() < pageIndex * pageRows) {
                        // A short last page means the server has nothing more. This stops further
                        // load-more calls until loadData re-enables them.
                        adapter.loadMoreEnd(true);
                        srlRefresh.setEnabled(true);
                    }
                } else {
                    // Without network the append is reported as failed, and swipe refresh is
                    // restored so the user can still reload.
                    adapter.loadMoreFail();
                    srlRefresh.setEnabled(true);
                }
            }
        }, 100);
    }
}
