/*
 * Lists product sales for one retail company over the date range passed in by launch, with an
 * optional product-name keyword. The search text works as a two-state button. It reads as search
 * while the keyword field has focus or no filter is set, and as show-all after a filtered load
 * succeeds; tapping it then clears the filter. loadProducts fetches page one and saves the keyword
 * only on success. Refresh and load-more reuse that saved keyword with the same 20-row paging as
 * the retail list.
 */
package com.peltelix.drugmanager.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.peltelix.drugmanager.R;
import com.peltelix.drugmanager.adapter.SaleCountRetailProductAdapter;
import com.peltelix.drugmanager.api.ApiUrls;
import com.peltelix.drugmanager.cusview.TitleBuilder;
import com.peltelix.drugmanager.entity.SaleCountRetail;
import com.peltelix.drugmanager.entity.SaleCountRetailProduct;
import com.peltelix.drugmanager.util.ApiClient;

import java.util.HashMap;
import java.util.Map;

public class SaleCountRetailProductActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener, BaseQuickAdapter.RequestLoadMoreListener {
    private EditText keywordEdit;
    private TextView searchText;
    private SwipeRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private SaleCountRetailProductAdapter adapter;

    /**
     * The company row tapped in the retail list. Its name titles the page and its id is sent with
     * each request.
     */
    private SaleCountRetail.MessageJsonBean retailBean;

    public String TAG = SaleCountRetailProductActivity.class.getSimpleName();

    /**
     * The date range is fixed at launch; this screen has no date pickers.
     */
    private String startDate;
    private String endDate;
    /**
     * Keyword of the last successful load. An empty string asks for all products.
     */
    private String keyword;

    private int pageSize = 20;
    private int pageIndex = 1;

    /**
     * initViews reads the bean back with getParcelableExtra and uses it at once for the title, so
     * callers must pass a non-null bean.
     */
    public static void launch(Context context, String starttime, String endtime, SaleCountRetail.MessageJsonBean bean) {
        Intent intent = new Intent(context, SaleCountRetailProductActivity.class);
        intent.putExtra("bean", bean);
        intent.putExtra("starttime", starttime);
        intent.putExtra("endtime", endtime);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_salecountretailproduct;
    }

    @Override
    protected void initViews() {
        retailBean = getIntent().getParcelableExtra("bean");
        startDate = getIntent().getStringExtra("starttime");
        endDate = getIntent().getStringExtra("endtime");
        new TitleBuilder(this)
                .setLeftImage(R.drawable.ic_back)
                .setTitleText(retailBean.getRetailCompanyName()).build();
        keywordEdit = (EditText) findViewById(R.id.et_keyword_salecountretailproduct);
        searchText = (TextView) findViewById(R.id.tv_search_salecountretailproduct);
        recyclerView = (RecyclerView) findViewById(R.id.rv_salecountretailproduct);
        // The adapter starts empty; loadProducts fills it through setNewData.
        adapter = new SaleCountRetailProductAdapter(this, null);
        adapter.setEnableLoadMore(true);
        adapter.setOnLoadMoreListener(this, recyclerView);
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, OrientationHelper.VERTICAL, false));
        recyclerView.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));

        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.srl_salecountretailproduct);
        refreshLayout.setColorSchemeColors(getResources().getColor(R.color.maincolor));
        refreshLayout.setOnRefreshListener(this);
    }

    @Override
    protected void initListeners() {
        searchText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing focus lets the next tap into the field switch the label back to search.
                keywordEdit.clearFocus();
                // The label decides the action: search loads the typed keyword, and show-all
                // empties the field and reloads every product.
                if (searchText.getText().toString().equals("搜索")) {
                    String key = keywordEdit.getText().toString().trim();
                    loadProducts(key);
                } else if (searchText.getText().toString().equals("全部")) {
                    keywordEdit.setText("");
                    loadProducts("");
                }
            }
        });

        keywordEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    // Gaining focus switches to search mode; losing focus leaves the label as it
                    // is.
                    searchText.setText("搜索");
                }
            }
        });

        keywordEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // The keyboard's search key loads the typed text. Returning false leaves the event
                // to the default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    String key = v.getText().toString().trim();
                    loadProducts(key);
                }
                return false;
            }
        });
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The first load is unfiltered.
        if (checkNetwork()) {
            keyword = "";
            loadProducts(keyword);
        }
    }

    /**
     * Always requests page one for the given key. The keyword, label and pageIndex change only
     * when the response parses, so a failed search leaves the previous list and paging in place.
     */
    private void loadProducts(final String key) {
        showProgress();
        Map<String, String> params = new HashMap<>();
        params.put("PageRows", "" + pageSize);
        params.put("PageIndex", "" + 1);
        params.put("BeginDate", startDate);
        params.put("EndDate", endDate);
        params.put("RetailCompanyId", retailBean.getRetailCompanyId());
        // The keyword is sent under the ProducntName parameter; an empty string asks for all
        // products.
        params.put("ProducntName", key);
        ApiClient.request(this, 312, ApiUrls.getStatisticsByRetailListUrl(), params, this, new ApiClient.ResponseCallback() {
            @Override
            public void onSuccess(String data) {
                SaleCountRetailProduct retailProduct = parseResponse(data, SaleCountRetailProduct.class);
                if (retailProduct != null) {
                    saveToken(retailProduct.getToken());

                    keyword = key;
                    // An empty key leaves the button on search, and a non-empty one switches it to
                    // show-all. For example, after loading with a product name the button shows
                    // show-all, and the next tap reloads with an empty key.
                    if (key.equals("")) {
                        searchText.setText("搜索");
                    } else {
                        searchText.setText("全部");
                    }
                    pageIndex = 1;
                    adapter.setNewData(retailProduct.getMessageJson());
                }
            }

            @Override
            public void onFinish() {
                // Re-enables the load-more that onRefresh switched off before calling this method.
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
        // Load-more is paused during the reload so pages can't mix. The swipe spinner is hidden
        // because loadProducts calls showProgress.
        adapter.setEnableLoadMore(false);
        refreshLayout.setRefreshing(false);
        if (checkNetwork()) {
            loadProducts(keyword);
        } else {
            adapter.setEnableLoadMore(true);
        }
    }

    @Override
    public void onLoadMoreRequested() {
        // Swipe refresh is off while a page loads, so a reload can't reset pageIndex in the middle
        // of a request.
        refreshLayout.setEnabled(false);
        recyclerView.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (checkNetwork()) {
                    // Another page is requested only when the list holds exactly pageIndex full
                    // pages. With 40 rows at pageIndex 2 it asks for PageIndex 3; with 35 rows the
                    // last page was short and loading ends.
                    if (adapter.getData().size() == pageIndex * pageSize) {
                        showProgress();
                        Map<String, String> params = new HashMap<>();
                        params.put("PageRows", "" + pageSize);
                        params.put("PageIndex", "" + (pageIndex + 1));
                        params.put("BeginDate", startDate);
                        params.put("EndDate", endDate);
                        params.put("RetailCompanyId", retailBean.getRetailCompanyId());
                        // The saved keyword keeps new pages consistent with the rows already
                        // listed.
                        params.put("ProducntName", keyword);
                        ApiClient.request(SaleCountRetailProductActivity.this, 312, ApiUrls.getStatisticsByRetailListUrl(), params, SaleCountRetailProductActivity.this, new ApiClient.ResponseCallback() {
                            @Override
                            public void onSuccess(String data) {
                                SaleCountRetailProduct saleCountRetailProduct = parseResponse(data, SaleCountRetailProduct.class);
                                if (saleCountRetailProduct != null) {
                                    saveToken(saleCountRetailProduct.getToken());

                                    adapter.addData(saleCountRetailProduct.getMessageJson());
                                    adapter.loadMoreComplete();
                                    // pageIndex grows only after a successful append, so a failed
                                    // page retries the same index.
                                    pageIndex++;
                                } else {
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
                    } else if (adapter.getData().size() < pageIndex * pageSize) {
                        adapter.loadMoreEnd(true);
                        refreshLayout.setEnabled(true);
                    }
                } else {
                    adapter.loadMoreFail();
                    refreshLayout.setEnabled(true);
                }
            }
        }, 100);
    }
}
