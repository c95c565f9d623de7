/*
 * Lists one hospital's per-product sales for a fixed date range received in the intent extras
 * "starttime", "endtime", "id" and "name", with keyword filtering and paging. Each first-page load
 * goes through loadProducts, which commits the keyword and resets paging when the reply is
 * accepted. Load-more requests later pages with that committed keyword. The search control does
 * two jobs. Once a keyword load is accepted it changes to "全部", and pressing it then clears the
 * input and reloads without a filter. Focusing the input changes it back to "搜索".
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
import com.peltelix.drugmanager.api.ApiUrls;
import com.peltelix.drugmanager.adapter.SaleCountHospitalProductAdapter;
import com.peltelix.drugmanager.util.ApiClient;
import com.peltelix.drugmanager.util.JsonParser;
import com.peltelix.drugmanager.util.UserPrefs;
import com.peltelix.drugmanager.cusview.TitleBuilder;
import com.peltelix.drugmanager.entity.SaleCountHospitalProduct;

import java.util.HashMap;
import java.util.Map;

public class SaleCountHospitalProductActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener, BaseQuickAdapter.RequestLoadMoreListener {

    public String TAG = "StockActivity";
    private int pageRows = 20;
    /**
     * Highest page now shown. It is reset to 1 by each accepted loadProducts and goes up by 1 for
     * each accepted next page.
     */
    private int pageIndex = 1;
    /**
     * Keyword of the last accepted load. Refresh and load-more reuse it, not the live input text.
     */
    private String productKey = "";
    private EditText keywordInput;
    private TextView searchButton;
    //本页面startDate、endDate和hospitalId和hospitalName一般是固定的，初试化即可
    private String startDate;
    private String endDate;
    private String hospitalName;
    /**
     * Hospital id as a String, sent as HospitalId in every request.
     */
    private String hospitalId;
    private SwipeRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private SaleCountHospitalProductAdapter adapter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_salecounthospitalproduct;
    }

    @Override
    protected void initViews() {
        // These extras are set by the hospital list screen when a row is tapped. All four stay the
        // same for the life of this screen.
        startDate = getIntent().getStringExtra("starttime");
        endDate = getIntent().getStringExtra("endtime");
        hospitalName = getIntent().getStringExtra("name");
        hospitalId = getIntent().getStringExtra("id");

        new TitleBuilder(this)
                .setLeftImage(R.drawable.ic_back)
                .setTitleText(hospitalName)
                .build();
        keywordInput = (EditText) findViewById(R.id.et_keyword_salecounthospitalproduct);
        searchButton = (TextView) findViewById(R.id.tv_search_salecounthospitalproduct);
        recyclerView = (RecyclerView) findViewById(R.id.rv_salecounthospitalproduct);

        //recyleView设置
        adapter = new SaleCountHospitalProductAdapter(this, null);
        adapter.setEnableLoadMore(true);
        adapter.setOnLoadMoreListener(this, recyclerView);
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        recyclerView.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));

        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.srl_salecounthospitalproduct);
        refreshLayout.setColorSchemeColors(getResources().getColor(R.color.maincolor));
        refreshLayout.setOnRefreshListener(this);

    }

    @Override
    protected void initListeners() {
        searchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing focus first means a later refocus fires the focus listener again and
                // resets the label to search.
                keywordInput.clearFocus();
                // The action depends on the label. "搜索" runs the typed keyword. "全部" drops the
                // filter and clears the input to match.
                if (searchButton.getText().toString().equals("搜索"))
                {
                    String keyword = keywordInput.getText().toString().trim();
                    loadProducts(keyword);
                }
                else if (searchButton.getText().toString().equals("全部"))
                {
                    keywordInput.setText("");
                    loadProducts("");
                }

            }
        });
        //输入框获得焦点时按钮显示为搜索
        keywordInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Any focus on the input means the user is editing a keyword, so the control
                // becomes a search action.
                if (hasFocus) {
                    searchButton.setText("搜索");
                }
            }
        });

        keywordInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard's search action triggers a load. Other editor actions pass
                // through.
                if (actionId == EditorInfo.IME_ACTION_SEARCH)
                {
                    String keyword = v.getText().toString().trim();

                    loadProducts(keyword);
                }
                // Returning false leaves the event unconsumed, so the default editor handling
                // still runs.
                return false;
            }
        });
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The first load uses an empty keyword, which means no filter, and runs only when
        // checkNetwork() holds.
        if (checkNetwork()) {
            productKey = "";
            loadProducts(productKey);
        }
    }

    /**
     * It always asks for page 1. The keyword is committed and paging reset only when checkStatus
     * accepts the reply.
     */
    private void loadProducts(final String keyword) {
        showProgress();
        Map<String, String> params = new HashMap<>();
        params.put("Phone", UserPrefs.getPhone(SaleCountHospitalProductActivity.this));
        params.put("PhoneCode", UserPrefs.getPhoneCode(SaleCountHospitalProductActivity.this));
        params.put("PageRows", pageRows + "");
        params.put("PageIndex", "1"); //第一页
        params.put("BeginDate", startDate);
        params.put("EndDate", endDate);
        params.put("HospitalId", hospitalId);
        params.put("ProductKey", keyword);
        ApiClient.request(this, ApiUrls.getSaleCountHospitalProductUrl(), params, this,
                new ApiClient.ResponseCallback() {
                    @Override
                    public void onSuccess(String response) {
                        SaleCountHospitalProduct saleCountHospitalProduct = JsonParser.fromJson(response, SaleCountHospitalProduct.class);
                        if (checkStatus(saleCountHospitalProduct.getStatus(), saleCountHospitalProduct.getMessage()))
                        //返回值可用则继续
                        {
                            SaleCountHospitalProductActivity.this.productKey = keyword;
                            // An empty keyword means an unfiltered list, so the label stays
                            // search. Any keyword switches it to the option that shows all.
                            if (keyword.equals(""))
                                searchButton.setText("搜索");
                            else
                                searchButton.setText("全部");

                            UserPrefs.saveToken(SaleCountHospitalProductActivity.this, saleCountHospitalProduct.getToken());

                            // The list is replaced and paging restarts, so the next load-more asks
                            // for page 2.
                            pageIndex = 1;
                            adapter.setNewData(saleCountHospitalProduct.getMessageJson());
                        }
                    }

                    @Override
                    public void onFinish() {
                        // Load-more is turned back on after success or failure, because onRefresh
                        // turns it off before calling this method.
                        adapter.setEnableLoadMore(true);
                        dismissProgress();
                    }

                    @Override
                    public void onError(Exception e, int errorCode) {
                        showError(e, errorCode);
                    }
                });
    }

    @Override
    public void onRefresh() {
        // Load-more is paused while page 1 reloads with the committed keyword. Without a network
        // it is turned back on right away, since no onFinish will run.
        adapter.setEnableLoadMore(false);
        refreshLayout.setRefreshing(false);
        if (checkNetwork()) {
            loadProducts(productKey);
        } else {
            adapter.setEnableLoadMore(true);
        }
    }

    //加载下一页
    @Override
    public void onLoadMoreRequested() {
        // Pull-to-refresh is disabled until the page attempt ends. The no-network path, the
        // end-of-data path and onFinish each turn it back on.
        refreshLayout.setEnabled(false);
        recyclerView.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!checkNetwork()) {
                    adapter.loadMoreFail();
                    refreshLayout.setEnabled(true);
                    return;
                }

                // A list exactly pageIndex × pageRows long means the last page was full. With 20
                // rows and pageIndex 1, page 2 is requested. A short list, such as 35 rows when 40
                // are expected, ends paging.
                if (adapter.getData().size() == pageIndex * pageRows) {
                    showProgress();
                    Map<String, String> params = new HashMap<>();
                    params.put("Phone", UserPrefs.getPhone(SaleCountHospitalProductActivity.this));
                    params.put("PhoneCode", UserPrefs.getPhoneCode(SaleCountHospitalProductActivity.this));
                    params.put("PageRows", pageRows + "");
                    // The next page number is sent without changing pageIndex. pageIndex only goes
                    // up after the reply is accepted, so a failed request can be retried for the
                    // same page.
                    params.put("PageIndex", (pageIndex + 1) + "");
                    params.put("BeginDate", startDate);
                    params.put("EndDate", endDate);
                    params.put("HospitalId", hospitalId);
                    params.put("ProductKey", productKey);

                    ApiClient.request(SaleCountHospitalProductActivity.this,
                            ApiUrls.getSaleCountHospitalProductUrl(),
                            params,
                            SaleCountHospitalProductActivity.this,
                            new ApiClient.ResponseCallback() {
                                @Override
                                public void onSuccess(String response) {
                                    SaleCountHospitalProduct saleCountHospitalProduct = JsonParser.fromJson(response, SaleCountHospitalProduct.class);
                                    if (checkStatus(saleCountHospitalProduct.getStatus(), saleCountHospitalProduct.getMessage()))
                                    //返回值可用则继续
                                    {
                                        UserPrefs.saveToken(SaleCountHospitalProductActivity.this, saleCountHospitalProduct.getToken());

                                        adapter.addData(saleCountHospitalProduct.getMessageJson());
                                        adapter.loadMoreComplete();
                                        pageIndex++;
                                    } else {
                                        // A refused page marks the footer as failed so the user
                                        // can retry.
                                        adapter.loadMoreFail();
                                    }
                                }

                                @Override
                                public void onFinish() {
                                    dismissProgress();
                                    refreshLayout.setEnabled(true);
                                }

                                @Override
                                public void onError(Exception e, int errorCode) {
                                    adapter.loadMoreFail();
                                    showError(e, errorCode);
                                }
                            });
                } else if (adapter.getData().size() < (pageIndex * pageRows)) {
                    // Passing true to loadMoreEnd is a library option that changes how the
                    // end-of-data footer is shown.
                    adapter.loadMoreEnd(true);
                    refreshLayout.setEnabled(true);
                }
            }
        }, 100);
    }
}
