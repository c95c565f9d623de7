/*
 * Lists the stock products of one hospital, passed in as the "id" and "name" intent extras, and
 * supports keyword search, pull-to-refresh and paged load-more. Searching, refreshing and the
 * first load all go through loadProducts, which fetches page 1 and replaces the list.
 * onLoadMoreRequested asks for the next page with the same keyword and appends it. The fields
 * productKey and pageIndex are shared by both paths: they record what is already on screen. The
 * search button's text also acts as a mode: "搜索" runs a search with the typed text, while "全部"
 * clears the keyword and reloads everything.
 */
package com.peltelix.drugmanager.activity;

import android.content.Intent;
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
import com.peltelix.drugmanager.adapter.StockProductAdapter;
import com.peltelix.drugmanager.util.ApiClient;
import com.peltelix.drugmanager.util.JsonParser;
import com.peltelix.drugmanager.util.UserPrefs;
import com.peltelix.drugmanager.cusview.TitleBuilder;
import com.peltelix.drugmanager.entity.StockProduct;

import java.util.HashMap;
import java.util.Map;

/**
 * 描述: 医院——药品
 */
public class StockProductActivity extends BaseActivity
        implements SwipeRefreshLayout.OnRefreshListener, BaseQuickAdapter.RequestLoadMoreListener {
    public String tag = "StockActivity";
    private RecyclerView recyclerView;
    private SwipeRefreshLayout refreshLayout;
    private StockProductAdapter adapter;

    private EditText keywordInput;
    private TextView searchButton;

    /**
     * Page size, sent as PageRows; the has-more check in onLoadMoreRequested also uses it.
     */
    private int pageRows = 20;
    /**
     * Number of pages currently merged into the list. It is reset to 1 by loadProducts and
     * incremented only after an accepted load-more reply.
     */
    private int pageIndex = 1;

    private String hospitalId;
    private String hospitalName;
    /**
     * Keyword of the last search the server accepted. Refresh and load-more reuse it, so paging
     * stays within the same result set.
     */
    private String productKey = "";//已经搜索过的关键字

    @Override
    protected int getLayoutId() {
        return R.layout.activity_stockproduct;
    }

    @Override
    protected void initViews() {
        // The hospital id is sent as HospitalId on every request. The name is used as the title
        // and passed on to the detail screen.
        hospitalId = getIntent().getStringExtra("id");
        hospitalName = getIntent().getStringExtra("name");

        new TitleBuilder(this)
                .setLeftImage(R.drawable.ic_back)
                .setTitleText(hospitalName)
                .build();

        keywordInput = findViewById(R.id.et_keyword_stockproduct);
        searchButton = findViewById(R.id.tv_search_stockproduct);
        recyclerView = findViewById(R.id.rv_stockproduct);

        // The adapter starts with no data. The first page arrives through setNewData in
        // loadProducts.
        adapter = new StockProductAdapter(this, null);
        adapter.setEnableLoadMore(true);
        // Load-more is bound to this RecyclerView, so scrolling to the end calls
        // onLoadMoreRequested.
        adapter.setOnLoadMoreListener(this, recyclerView);
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        recyclerView.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));

        refreshLayout = findViewById(R.id.srl_stockproduct);
        refreshLayout.setColorSchemeColors(getResources().getColor(R.color.maincolor));
        refreshLayout.setOnRefreshListener(this);
    }

    @Override
    protected void initListeners() {
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Intent intent = new Intent(StockProductActivity.this, StockDetailActivity.class);
                // The id is turned into a string with "" + so it is sent as a String extra, along
                // with the product and hospital names for the detail screen.
                StockProduct.MessageJsonBean bean = (StockProduct.MessageJsonBean) adapter.getData().get(position);
                intent.putExtra("id", "" + bean.getId());
                intent.putExtra("product", bean.getProductName());
                intent.putExtra("hospital", hospitalName);
                startActivity(intent);
            }
        });
        searchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dropping focus here means the focus listener below cannot flip the label back
                // before the text is read.
                keywordInput.clearFocus();

                // With the label "搜索", the typed text is searched. With "全部", the box is emptied
                // and the full list is reloaded. The label is set from the result in loadProducts.
                if (searchButton.getText().toString().equals("搜索")) {
                    String keyword = keywordInput.getText().toString().trim();
                    loadProducts(keyword);
                } else if (searchButton.getText().toString().equals("全部")) {
                    keywordInput.setText("");
                    loadProducts("");
                }
            }
        });
        keywordInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Starting to edit makes the button a search button again, even after a keyword
                // search had turned it into "全部".
                if (hasFocus)
                    searchButton.setText("搜索");
            }
        });
        keywordInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    String keyword = v.getText().toString().trim();
                    loadProducts(keyword);
                }
                // Returning false lets the default handling of the IME action still run after the
                // search starts.
                return false;
            }
        });
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The first load uses an empty keyword, which means all products. It needs adapter and
        // searchButton to be assigned already, because the reply writes to both.
        if (checkNetwork()) {
            productKey = "";
            loadProducts(productKey);
        }
    }

    /**
     * This always asks for page 1 and replaces the whole list. productKey and pageIndex change
     * only when checkStatus accepts the reply, so a failed search keeps the previous keyword for
     * refresh and paging.
     */
    private void loadProducts(final String keyword) {
        showProgress();
        Map<String, String> params = new HashMap<>();
        params.put("Phone", UserPrefs.getPhone(this));
        params.put("PhoneCode", UserPrefs.getPhoneCode(this));
        params.put("PageRows", "" + pageRows);
        // The page index is fixed at 1 because a new keyword or a refresh always restarts the list
        // from the top.
        params.put("PageIndex", "1");
        params.put("HospitalId", hospitalId);
        params.put("ProductKey", keyword);

        ApiClient.request(this, ApiUrls.getStockProductUrl(), params, this, new ApiClient.ResponseCallback() {
            @Override
            public void onSuccess(String response) {
                StockProduct stockProduct = JsonParser.fromJson(response, StockProduct.class);
                if (checkStatus(stockProduct.getStatus(), stockProduct.getMessage())) {
                    productKey = keyword;
                    // An empty accepted keyword leaves the button as "搜索". Any other keyword turns
                    // it into "全部", so the next tap clears the filter.
                    if (keyword.equals("")) {
                        searchButton.setText("搜索");
                    } else {
                        searchButton.setText("全部");
                    }
                    // The token from each accepted reply is stored through UserPrefs.
                    UserPrefs.saveToken(StockProductActivity.this, stockProduct.getToken());
                    pageIndex = 1;
                    adapter.setNewData(stockProduct.getMessageJson());
                }
            }

            @Override
            public void onFinish() {
                // This re-enables load-more whatever the outcome, undoing the disable in
                // onRefresh.
                adapter.setEnableLoadMore(true);
                dismissProgress();
            }

            @Override
            public void onError(Exception exception, int errorCode) {
                showError(exception, errorCode);
            }
        });
    }

    @Override
    public void onRefresh() {
        // Load-more is turned off during the reload so a page request cannot append to the list
        // while it is being replaced.
        adapter.setEnableLoadMore(false);
        // The swipe spinner is dismissed at once, and showProgress covers the wait instead.
        refreshLayout.setRefreshing(false);
        // Refresh repeats the last accepted keyword, not the text currently in the box. Without a
        // network, load-more is switched back on at once because no onFinish will come.
        if (checkNetwork()) {
            loadProducts(productKey);
        } else {
            adapter.setEnableLoadMore(true);
        }
    }

    @Override
    public void onLoadMoreRequested() {
        // The pull-to-refresh gesture is disabled until this request's onFinish or one of the
        // early exits below turns it back on.
        refreshLayout.setEnabled(false); // 防止和refresh冲突
        recyclerView.postDelayed(new Runnable() {
            @Override
            public void run() {
                // With pageRows 20 and pageIndex 1, a list of 20 items asks for page 2. A list of
                // 13 items ends paging. After page 2 adds 20 more, the list holds 40, which equals
                // 2 × 20, so page 3 is requested next.
                if (checkNetwork()) {
                    //已加载的条数等于页数乘每页条数时，可能还有下一页
                    if (adapter.getData().size() == pageIndex * pageRows) {
                        showProgress();
                        Map<String, String> params = new HashMap<>();
                        params.put("Phone", UserPrefs.getPhone(StockProductActivity.this));
                        params.put("PhoneCode", UserPrefs.getPhoneCode(StockProductActivity.this));
                        params.put("PageRows", "" + pageRows);
                        // The next page is pageIndex + 1. pageIndex itself moves only after the
                        // reply is accepted, so a failed attempt retries the same page.
                        params.put("PageIndex", "" + (pageIndex + 1));
                        params.put("HospitalId", hospitalId);
                        params.put("ProductKey", productKey);

                        ApiClient.request(StockProductActivity.this, ApiUrls.getStockProductUrl(),
                                params, StockProductActivity.this, new ApiClient.ResponseCallback() {
                                    @Override
                                    public void onSuccess(String response) {
                                        StockProduct stockProduct = JsonParser.fromJson(response, StockProduct.class);
                                        if (checkStatus(stockProduct.getStatus(), stockProduct.getMessage())) {
                                            UserPrefs.saveToken(StockProductActivity.this, stockProduct.getToken());
                                            // New rows are appended, not replaced.
                                            // loadMoreComplete then lets the adapter fire the next
                                            // load-more request.
                                            adapter.addData(stockProduct.getMessageJson());
                                            adapter.loadMoreComplete();
                                            pageIndex++;
                                        } else {
                                            // Any rejected status marks the load as failed.
                                            adapter.loadMoreFail();
                                        }
                                    }

                                    @Override
                                    public void onFinish() {
                                        // Refresh is re-enabled whether the request succeeded or
                                        // failed.
                                        dismissProgress();
                                        refreshLayout.setEnabled(true);
                                    }

                                    @Override
                                    public void onError(Exception exception, int errorCode) {
                                        // Marking the load as failed lets the adapter offer a
                                        // retry.
                                        adapter.loadMoreFail();
                                        showError(exception, errorCode);
                                    }
                                });
                    } else {
                        // Fewer rows than pages × page size means the last page was short, so
                        // loadMoreEnd(true) stops further requests.
                        if (adapter.getData().size() < pageIndex * pageRows) {
                            adapter.loadMoreEnd(true);
                            refreshLayout.setEnabled(true);
                        }
                    }
                } else {
                    // With no network, the load is marked failed and refresh is re-enabled, so
                    // both gestures stay usable.
                    adapter.loadMoreFail();
                    refreshLayout.setEnabled(true);
                }
            }
        }, 100);
    }
}
