/*
 * Shows the paged stock log for one product at one retail company, both identified by the
 * SaleStock.MessageJsonBean passed to start(). initViews reads that bean from the intent, and
 * initListeners uses it for the header and the first loadLog call, so initViews must run first.
 * Refresh and load-more follow the same scheme as the stock list. loadLog always fetches page one
 * and replaces the rows. Load-more requests pageIndex + 1 only while the list holds exactly
 * pageIndex × pageRows rows, with swipe refresh disabled until that request settles.
 */
package com.peltelix.drugmanager.activity;

import android.content.Context;
import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.peltelix.drugmanager.R;
import com.peltelix.drugmanager.api.ApiUrls;
import com.peltelix.drugmanager.adapter.SaleStockLogAdapter;
import com.peltelix.drugmanager.util.ApiClient;
import com.peltelix.drugmanager.cusview.TitleBuilder;
import com.peltelix.drugmanager.entity.SaleStock;
import com.peltelix.drugmanager.entity.SaleStockLog;

import java.util.HashMap;
import java.util.Map;

public class SaleStockLogActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener, BaseQuickAdapter.RequestLoadMoreListener{

  private String tag = "SaleStockLogActivity";
  private int pageRows = 20;
  /**
   * Highest page already shown; loadLog resets it to 1 and each parsed load-more page advances it.
   */
  private int pageIndex = 1;

  private SwipeRefreshLayout refreshLayout;
  private RecyclerView recyclerView;
  private SaleStockLogAdapter adapter;

  TextView nameText;
  TextView retailText;
  /**
   * Row picked in the stock list; its product id and retail company id key every log request.
   */
  SaleStock.MessageJsonBean bean;

  /**
   * bean must be non-null, because initListeners and every request read its fields.
   */
  public static void start(Context context, String title, SaleStock.MessageJsonBean bean) {
    Intent intent = new Intent(context, SaleStockLogActivity.class);
    // The bean travels as a Parcelable extra and is read back with getParcelableExtra in
    // initViews.
    intent.putExtra("bean", bean);
    intent.putExtra("title", title);
    context.startActivity(intent);
  }

  @Override protected int getLayoutId() {
    return R.layout.activity_salestocklog;
  }

  @Override protected void initViews() {
    bean = getIntent().getParcelableExtra("bean");

    new TitleBuilder(this).setTitleText(getIntent().getStringExtra("title")).build();

    nameText = (TextView) findViewById(R.id.tv_name_salestocklog);
    retailText = (TextView) findViewById(R.id.tv_retainame_salestocklog);

    refreshLayout = (SwipeRefreshLayout) findViewById(R.id.srl_salestocklog);
    refreshLayout.setOnRefreshListener(this);
    recyclerView = (RecyclerView) findViewById(R.id.rv_salestocklog);
    adapter = new SaleStockLogAdapter(null);
    adapter.setEnableLoadMore(true);
    adapter.setOnLoadMoreListener(this, recyclerView);
    recyclerView.setAdapter(adapter);
    recyclerView.setLayoutManager(new LinearLayoutManager(this));
    recyclerView.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
  }

  @Override protected void initListeners() {
    // Header text comes straight from the passed bean, not from the log response.
    nameText.setText("产品名称：" + bean.getName());
    retailText.setText("零售终端：" + bean.getRetailCompanyName());
    // First load runs here, once the bean and adapter exist.
    loadLog();
  }

  private void loadLog() {
    showProgress();
    Map<String, String> params = new HashMap<String, String>();
    params.put("PageRows", "" + pageRows);
    // Always page 1, because loadLog replaces the list and resets pageIndex.
    params.put("PageIndex", "1");
    params.put("ProductId", bean.getProductId());
    params.put("RetailCompanyId", bean.getRetailCompanyId());
    ApiClient.request(this, 310, ApiUrls.getRetailStockLogUrl(), params, this, new ApiClient.ResponseCallback() {
      @Override public void onSuccess(String response) {
        SaleStockLog saleStockLog = parseResponse(response, SaleStockLog.class);
        if (saleStockLog != null) {
          saveToken(saleStockLog.getToken());
          pageIndex = 1;
          adapter.setNewData(saleStockLog.getMessageJson());
        }
      }

      @Override public void onFinish() {
        // Turns load-more back on after onRefresh's setEnableLoadMore(false).
        adapter.setEnableLoadMore(true);
        dismissProgress();
      }

      @Override public void onError(Exception e, int errorCode) {
        showError(e, errorCode);
      }
    });
  }

  @Override public void onRefresh() {
    // Load-more is off while the refresh request is pending, and the swipe spinner stops at once
    // in favour of loadLog's showProgress.
    adapter.setEnableLoadMore(false);
    refreshLayout.setRefreshing(false);
    if (checkNetwork()) {
      loadLog();
    }
    else {
      // loadLog will not run, so its onFinish cannot re-enable load-more; it is re-enabled here
      // instead.
      adapter.setEnableLoadMore(true);
    }
  }

  @Override public void onLoadMoreRequested() {
    // Swipe refresh stays off until this page request ends, so a refresh cannot reset the log
    // mid-append.
    refreshLayout.setEnabled(false);
    recyclerView.postDelayed(new Runnable() {
      @Override public void run() {
        if (checkNetwork()) {
          // With 20 rows per page and pageIndex 1, exactly 20 rows request page 2; 14 rows mean
          // the log is complete and loading ends below.
          if (adapter.getData().size() == pageIndex * pageRows) {
            showProgress();
            Map<String, String> params = new HashMap<String, String>();
            params.put("PageRows", "" + pageRows);
            params.put("PageIndex", "" + (pageIndex + 1));
            params.put("ProductId", bean.getProductId());
            params.put("RetailCompanyId", bean.getRetailCompanyId());
            ApiClient.request(SaleStockLogActivity.this, 310, ApiUrls.getRetailStockLogUrl(), params,
                SaleStockLogActivity.this, new ApiClient.ResponseCallback() {
                  @Override public void onSuccess(String response) {
                    SaleStockLog saleStockLog = parseResponse(response, SaleStockLog.class);
                    if (saleStockLog != null) {
                      saveToken(saleStockLog.getToken());
                      adapter.addData(saleStockLog.getMessageJson());
                      adapter.loadMoreComplete();
                      // Advances only after a parsed page. When parsing fails, loadMoreFail runs
                      // instead and pageIndex stays, so the next attempt asks for the same page.
                      pageIndex++;
                    }
                    else {
                      adapter.loadMoreFail();
                    }
                  }

                  @Override public void onFinish() {
                    dismissProgress();
                    // Restores swipe refresh that was disabled when load-more began.
                    refreshLayout.setEnabled(true);
                  }

                  @Override public void onError(Exception e, int errorCode) {
                    adapter.loadMoreFail();
                    showError(e, errorCode);
                  }
                });
          }
          else if ((adapter.getData().size()) < (pageIndex * pageRows)) {
            adapter.loadMoreEnd(true);
            refreshLayout.setEnabled(true);
          }
        }
        else {
          // Offline: the load is marked failed and swipe refresh is restored, since no request
          // will run.
          adapter.loadMoreFail();
          refreshLayout.setEnabled(true);
        }
      }
    }, 100);
  }
}
