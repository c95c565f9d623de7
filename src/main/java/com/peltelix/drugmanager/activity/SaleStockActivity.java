/*
 * Shows a paged, searchable list of retail stock records fetched from the server, twenty rows at a
 * time. search() always loads page one. Only when the response parses does it store the keyword
 * and retail-name filter in fields, so pull-to-refresh and load-more reuse the last filter that
 * worked. onLoadMoreRequested() asks for the next page only while the list holds exactly pageIndex
 * × pageRows rows. It also switches off swipe refresh until that request settles, so a refresh and
 * an append never overlap. Tapping a row opens SaleStockLogActivity for that record, and the title
 * button and goText show and hide the search panel with animations.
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
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.peltelix.drugmanager.R;
import com.peltelix.drugmanager.api.ApiUrls;
import com.peltelix.drugmanager.adapter.SaleStockAdapter;
import com.peltelix.drugmanager.util.ApiClient;
import com.peltelix.drugmanager.cusview.TitleBuilder;
import com.peltelix.drugmanager.entity.SaleStock;

import java.util.HashMap;
import java.util.Map;

public class SaleStockActivity extends BaseActivity
    implements SwipeRefreshLayout.OnRefreshListener, BaseQuickAdapter.RequestLoadMoreListener {

  public String tag = "SaleStockActivity";
  /**
   * Rows per page, sent with every request and multiplied by pageIndex to decide whether another
   * page can exist.
   */
  private int pageRows = 20;
  /**
   * Highest page already in the adapter; each successful search resets it to 1 and each parsed
   * load-more page advances it.
   */
  private int pageIndex = 1;
  /**
   * Filter of the last successful search, sent again on refresh and load-more; empty strings mean
   * unfiltered.
   */
  private String keyWords = "";
  private String retailName = "";

  private LinearLayout searchLayout;
  private EditText keywordEdit;
  private EditText retailNameEdit;
  private Button searchButton;
  private TextView goText;

  private SwipeRefreshLayout refreshLayout;
  private RecyclerView recyclerView;
  private SaleStockAdapter adapter;

  public static void start(Context context, String title) {
    Intent intent = new Intent(context, SaleStockActivity.class);
    intent.putExtra("title", title);
    context.startActivity(intent);
  }

  @Override protected int getLayoutId() {
    return R.layout.activity_salestock;
  }

  @Override protected void initViews() {
    // The right-hand title button only reveals the search panel; while the panel is already
    // visible it does nothing.
    new TitleBuilder(this).setTitleText(getIntent().getStringExtra("title"))
        .setRightText("查询")
        .setRightListener(new View.OnClickListener() {
          @Override public void onClick(View v) {
            if (searchLayout.getVisibility() == View.GONE) {
              searchLayout.setVisibility(View.VISIBLE);
              searchLayout.startAnimation(
                  AnimationUtils.loadAnimation(SaleStockActivity.this, R.anim.anim_show_search));
            }
          }
        })
        .build();

    searchLayout = (LinearLayout) findViewById(R.id.ll_search);
    keywordEdit = (EditText) findViewById(R.id.et_keyword_salestock);
    retailNameEdit = (EditText) findViewById(R.id.et_retainame_salestock);
    searchButton = (Button) findViewById(R.id.btn_search_salestock);
    goText = (TextView) findViewById(R.id.tv_go_salestock);

    recyclerView = (RecyclerView) findViewById(R.id.rv_salestock);
    // Starts without rows; the first page arrives through setNewData in search.
    adapter = new SaleStockAdapter(this, null);
    adapter.setEnableLoadMore(true);
    // Binds load-more to this RecyclerView, so scrolling to the end calls onLoadMoreRequested.
    adapter.setOnLoadMoreListener(this, recyclerView);
    recyclerView.setAdapter(adapter);
    recyclerView.setLayoutManager(new LinearLayoutManager(this));
    recyclerView.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));

    refreshLayout = (SwipeRefreshLayout) findViewById(R.id.srl_salestock);
    refreshLayout.setColorSchemeColors(getResources().getColor(R.color.maincolor));
    refreshLayout.setOnRefreshListener(this);
  }

  @Override protected void initListeners() {
    goText.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        // Visibility becomes GONE in onAnimationEnd rather than here, so the hide animation plays
        // before the panel leaves the layout.
        if (searchLayout.getVisibility() == View.VISIBLE) {
          Animation animation =
              AnimationUtils.loadAnimation(SaleStockActivity.this, R.anim.anim_go_search);
          animation.setAnimationListener(new Animation.AnimationListener() {
            @Override public void onAnimationStart(Animation animation) {
            }

            @Override public void onAnimationEnd(Animation animation) {
              searchLayout.setVisibility(View.GONE);
            }

            @Override public void onAnimationRepeat(Animation animation) {
            }
          });
          searchLayout.startAnimation(animation);
        }
      }
    });

    adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
      @Override
      public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // The cast relies on every adapter item being a SaleStock.MessageJsonBean, which is what
        // search and load-more put there.
        SaleStockLogActivity.start(SaleStockActivity.this, "库存日志", (SaleStock.MessageJsonBean) adapter.getData().get(position));
      }
    });

    searchButton.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        // Clearing focus lets the next tap in either field fire a fresh focus gain, which resets
        // the label to "搜索". A field that kept focus would leave "全部" in place.
        keywordEdit.clearFocus();
        retailNameEdit.clearFocus();
        // The button's current label picks its action: "搜索" searches with the typed text, while
        // "全部" empties both fields and loads without a filter.
        if (searchButton.getText().toString().equals("搜索")) {
          String keywords = keywordEdit.getText().toString().trim();
          String retailName = retailNameEdit.getText().toString().trim();
          search(keywords, retailName);
        }
        else if (searchButton.getText().toString().equals("全部")) {
          keywordEdit.setText("");
          retailNameEdit.setText("");
          search("", "");
        }
      }
    });

    keywordEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
      @Override public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus)
          searchButton.setText("搜索");
      }
    });
    retailNameEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
      @Override public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus)
          searchButton.setText("搜索");
      }
    });
  }

  @Override protected void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    if (checkNetwork()) {
      // Initial load with both filters empty; without network the list stays empty until a
      // refresh.
      search(keyWords, retailName);
    }
  }

  /**
   * The parameters shadow the fields of the same name, so the fields are written through
   * SaleStockActivity.this, and only after the response parses.
   */
  private void search(final String keyWords, final String retailName) {
    showProgress();
    Map<String, String> params = new HashMap<String, String>();
    params.put("PageRows", "" + pageRows);
    // Always page 1, because a search replaces the list rather than extending it.
    params.put("PageIndex", "1");
    params.put("KeyWords", keyWords);
    params.put("RetailName", retailName);
    ApiClient.request(this, 309, ApiUrls.getRetailStockDataUrl(), params, this,
        new ApiClient.ResponseCallback() {
          @Override public void onSuccess(String response) {
            SaleStock saleStock = parseResponse(response, SaleStock.class);
            if (saleStock != null) {
              saveToken(saleStock.getToken());
              SaleStockActivity.this.keyWords = keyWords;
              SaleStockActivity.this.retailName = retailName;
              // An unfiltered result leaves the label "搜索". Any filter switches it to "全部", so the
              // next press clears the filter.
              if (keyWords.equals("") && retailName.equals("")) {
                SaleStockActivity.this.searchButton.setText("搜索");
              }
              else {
                SaleStockActivity.this.searchButton.setText("全部");
              }
              pageIndex = 1;
              adapter.setNewData(saleStock.getMessageJson());
            }
          }

          @Override public void onFinish() {
            // Turns load-more back on after onRefresh switched it off, on both the success and the
            // error path.
            adapter.setEnableLoadMore(true);
            dismissProgress();
          }

          @Override public void onError(Exception e, int errorCode) {
            showError(e, errorCode);
          }
        });
  }

  @Override public void onRefresh() {
    // Load-more stays off while the refresh request is pending. The swipe spinner stops at once,
    // leaving search's showProgress as the indicator.
    adapter.setEnableLoadMore(false);
    refreshLayout.setRefreshing(false);
    if (checkNetwork()) {
      search(keyWords, retailName);
    }
    else {
      // search will not run, so its onFinish cannot re-enable load-more; it is re-enabled here
      // instead.
      adapter.setEnableLoadMore(true);
    }
  }

  @Override public void onLoadMoreRequested() {
    // Swipe refresh is off until this page request ends, so a refresh cannot replace the list
    // while rows are being appended.
    refreshLayout.setEnabled(false);
    recyclerView.postDelayed(new Runnable() {
      @Override public void run() {
        if (checkNetwork()) {
          // A list holding exactly the pages fetched so far may have more. With 20 rows per page
          // and pageIndex 2, 40 rows request page 3; 33 rows fall to the branch below and end
          // loading.
          if (adapter.getData().size() == pageIndex * pageRows) {
            showProgress();
            Map<String, String> params = new HashMap<String, String>();
            params.put("PageRows", "" + pageRows);
            params.put("PageIndex", "" + (pageIndex + 1));
            params.put("KeyWords", keyWords);
            params.put("RetailName", retailName);
            ApiClient.request(SaleStockActivity.this, 309, ApiUrls.getRetailStockDataUrl(), params,
                SaleStockActivity.this, new ApiClient.ResponseCallback() {
                  @Override public void onSuccess(String response) {
                    SaleStock saleStock = parseResponse(response, SaleStock.class);
                    if (saleStock != null) {
                      saveToken(saleStock.getToken());
                      adapter.addData(saleStock.getMessageJson());
                      adapter.loadMoreComplete();
                      // Advances on any parsed response, even a short page. Example: page 2
                      // returning 7 rows gives 27 rows, less than 2 × 20, so the next request ends
                      // loading.
                      pageIndex++;
                    }
                    else {
                      adapter.loadMoreFail();
                    }
                  }

                  @Override public void onFinish() {
                    dismissProgress();
                    // Gives swipe refresh back, since it was disabled when load-more began.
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
