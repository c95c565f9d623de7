/*
 * Shows the stock log of one product, passed in as a StoreStock bean, in pages of 20 with
 * pull-to-refresh and load-more. loadLog fetches page 1 for the bean's id and replaces the list.
 * onLoadMoreRequested appends page pageIndex+1 only while the list holds exactly pageIndex full
 * pages. The product's name and approval number are shown in the header.
 */
package com.peltelix.drugmanager.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.peltelix.drugmanager.R;
import com.peltelix.drugmanager.adapter.StoreStockLogAdapter;
import com.peltelix.drugmanager.api.ApiUrls;
import com.peltelix.drugmanager.util.ApiClient;
import com.peltelix.drugmanager.cusview.TitleBuilder;
import com.peltelix.drugmanager.entity.StoreStock;
import com.peltelix.drugmanager.entity.StoreStockLog;

import java.util.HashMap;
import java.util.Map;

public class StoreStockLogActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener, BaseQuickAdapter.RequestLoadMoreListener {

    public String TAG = StoreStockLogActivity.class.getSimpleName();

    private TextView nameText;
    private TextView licenseText;
    private SwipeRefreshLayout swipeRefreshLayout;
    private RecyclerView recyclerView;

    private StoreStockLogAdapter adapter;

    private int pageSize = 20;
    /**
     * Count of pages on screen; it is set back to 1 when page 1 replaces the list and goes up
     * after each appended page.
     */
    private int pageIndex = 1;

    /**
     * The product whose log is shown. It comes from the "bean" extra, so this screen has to be
     * opened through startActivity with a bean; the header and every request read it.
     */
    private StoreStock.MessageJsonBean medicine;

    public static void startActivity(Context context, String title, StoreStock.MessageJsonBean medicine) {
        Intent intent = new Intent(context, StoreStockLogActivity.class);
        intent.putExtra("bean", medicine);
        intent.putExtra("title", title);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_storestocklog;
    }

    @Override
    protected void initViews() {
        // Read here because initListeners and loadLog both use medicine.
        medicine = getIntent().getParcelableExtra("bean");
        new TitleBuilder(this).setTitleText(getIntent().getStringExtra("title")).build();

        nameText = (TextView) findViewById(R.id.tv_name_storestocklog);
        licenseText = (TextView) findViewById(R.id.tv_license_storestocklog);
        recyclerView = (RecyclerView) findViewById(R.id.rv_storestocklog);

        // Starts with no rows; the request callbacks fill it.
        adapter = new StoreStockLogAdapter(null);
        adapter.setEnableLoadMore(true);
        adapter.setOnLoadMoreListener(this, recyclerView);

        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        recyclerView.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));

        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.srl_storestocklog);
        swipeRefreshLayout.setColorSchemeColors(getResources().getColor(R.color.maincolor));
        swipeRefreshLayout.setOnRefreshListener(this);
    }

    @Override
    protected void initListeners() {
        // Header labels combine fixed captions with the product's name and approval number.
        nameText.setText("药品名称：" + medicine.getName());
        licenseText.setText("批准文号：" + medicine.getApprovalNumber());

    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Page 1 is requested only when the network is available; otherwise a pull-to-refresh is
        // needed to load it.
        if (checkNetwork()) {

            loadLog();

        }

    }

    private void loadLog() {

        showProgress();

        Map<String, String> params = new HashMap<>();
        params.put("PageRows", pageSize + "");
        params.put("PageIndex", "1");
        // The log is filtered by the product id taken from the bean.
        params.put("ProductId", medicine.getId());

        ApiClient.request(this, 308, ApiUrls.getPurchaseStockLogUrl(), params, this, new ApiClient.ResponseCallback() {

            @Override
            public void onSuccess(String response) {
                StoreStockLog storeStockLog = parseResponse(response, StoreStockLog.class);

                if (storeStockLog != null) {
                    saveToken(storeStockLog.getToken());

                    // Reset alongside replacing the data, so the load-more size check starts from
                    // a single page again.
                    pageIndex = 1;

                    adapter.setNewData(storeStockLog.getMessageJson());
                }

            }

            @Override
            public void onFinish() {
                // Turns load-more back on whatever the outcome, undoing the switch-off in
                // onRefresh.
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
        // Load-more is off during the reload so no page is appended to rows about to be replaced;
        // the swipe spinner is hidden right away because the progress dialog shows instead.
        adapter.setEnableLoadMore(false);
        swipeRefreshLayout.setRefreshing(false);

        if (checkNetwork()) {

            loadLog();

        } else {
            // No request went out, so onFinish will not re-enable load-more; it is done here.
            adapter.setEnableLoadMore(true);
        }

    }

    @Override
    public void onLoadMoreRequested() {
        // Refresh is disabled until the load-more attempt ends; the failure and end branches below
        // enable it again, as does onFinish after a request.
        swipeRefreshLayout.setEnabled(false);
        recyclerView.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (checkNetwork()) {

                    // Only a list of exactly pageIndex full pages asks for more: 20 rows at
                    // pageIndex 1 requests page 2, while 13 rows means the log has ended.
                    if (adapter.getData().size() == pageIndex * pageSize) {

                        showProgress();

                        Map<String, String> params = new HashMap<>();
                        params.put("PageRows", pageSize + "");
                        params.put("PageIndex", (pageIndex + 1) + "");
                        params.put("ProductId", medicine.getId());

                        ApiClient.request(StoreStockLogActivity.this, 308, ApiUrls.getPurchaseStockLogUrl(), params, StoreStockLogActivity.this, new ApiClient.ResponseCallback() {

                            @Override
                            public void onSuccess(String response) {
                                StoreStockLog storeStockLog = parseResponse(response, StoreStockLog.class);
                                if (storeStockLog != null) {
                                    saveToken(storeStockLog.getToken());

                                    adapter.addData(storeStockLog.getMessageJson());
                                    adapter.loadMoreComplete();
                                    // Advanced only on a parsed page, so a failed page is asked
                                    // for again next time.
                                    pageIndex++;
                                } else {
                                    adapter.loadMoreFail();
                                }
                            }

                            @Override
                            public void onFinish() {
                                dismissProgress();
                                swipeRefreshLayout.setEnabled(true);
                            }

                            @Override
                            public void onError(Exception e, int errorCode) {
                                adapter.loadMoreFail();
                                showError(e, errorCode);
                            }

                        });

                    } else if (adapter.getData().size() < pageIndex * pageSize) {
                        // A short final page marks the log as fully loaded.
                        adapter.loadMoreEnd(true);
                        swipeRefreshLayout.setEnabled(true);
                    }

                } else {
                    adapter.loadMoreFail();
                    swipeRefreshLayout.setEnabled(true);
                }
            }
        }, 100L);
    }
}
