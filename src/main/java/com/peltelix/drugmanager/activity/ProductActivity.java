/*
 * Shows a searchable, paged list of products from the medicine list endpoint and opens a product's
 * detail screen when a row is tapped. loadProducts always fetches page 1 and replaces the rows. It
 * is reached from onCreate, the search button, the keyboard search action and pull-to-refresh.
 * onLoadMoreRequested fetches the next page with the keyword of the last successful load and
 * appends it. The shared fields keyword and pageIndex change only after a response parses, and
 * swipe refresh and load-more are each switched off while the other runs.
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
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.peltelix.drugmanager.R;
import com.peltelix.drugmanager.api.ApiUrls;
import com.peltelix.drugmanager.adapter.ProductAdapter;
import com.peltelix.drugmanager.cusview.TitleBuilder;
import com.peltelix.drugmanager.entity.Product;
import com.peltelix.drugmanager.util.ApiClient;

import java.util.HashMap;
import java.util.Map;

public class ProductActivity extends BaseActivity
    implements SwipeRefreshLayout.OnRefreshListener, BaseQuickAdapter.RequestLoadMoreListener {

  public String tag = "ProductActivity";   // 就是填写当前的类名字

  private EditText keywordEdit;
  private TextView searchButton;
  private SwipeRefreshLayout refreshLayout;
  private RecyclerView recyclerView;
  private ProductAdapter adapter;

  /**
   * Keyword of the last list that loaded successfully, reused by refresh and load-more so paging
   * stays within the current search; empty means the unfiltered list.
   */
  private String keyword = "";
  /**
   * pageRows is the page size sent as PageRows; pageIndex is the last page appended and is reset
   * to 1 by each fresh load.
   */
  private int pageRows = 20;
  private int pageIndex = 1;

  /**
   * The title extra becomes the title bar text in initViews.
   */
  public static void start(Context context, String title) {
    Intent intent = new Intent(context, ProductActivity.class);
    intent.putExtra("title", title);
    context.startActivity(intent);
  }

  @Override protected int getLayoutId() {
    return R.layout.activity_product;
  }

  @Override protected void initViews() {
    new TitleBuilder(this)
        .setLeftImage(R.drawable.ic_back)
        .setTitleText(getIntent().getStringExtra("title"))
        .build();

    keywordEdit = (EditText) findViewById(R.id.et_keyword_product);
    searchButton = (TextView) findViewById(R.id.tv_search_product);
    recyclerView = (RecyclerView) findViewById(R.id.rv_product);
    // Starts with no data; rows arrive through setNewData. Registering this activity with
    // recyclerView lets the adapter call onLoadMoreRequested when the list nears its end.
    adapter = new ProductAdapter(this, null);
    adapter.setEnableLoadMore(true);
    adapter.setOnLoadMoreListener(this, recyclerView);
    recyclerView.setAdapter(adapter);
    recyclerView.setLayoutManager(new LinearLayoutManager(this));
    recyclerView.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
    refreshLayout = (SwipeRefreshLayout) findViewById(R.id.srl_product);
    refreshLayout.setColorSchemeColors(getResources().getColor(R.color.maincolor));
    refreshLayout.setOnRefreshListener(this);
  }

  @Override protected void initListeners() {
    adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
      @Override public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // The row's id is concatenated with an empty string so it can go into the detail screen's
        // String extra.
        Product.MessageJsonBean item = (Product.MessageJsonBean) adapter.getData().get(position);
        ProductDetailActivity.start(ProductActivity.this, item.getId() + "");
      }
    });
    searchButton.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        keywordEdit.clearFocus();
        // The button label doubles as its mode: "搜索" (search) runs the typed keyword, and "全部"
        // (all) clears the box and reloads everything. Any other label does nothing.
        if (searchButton.getText().toString().equals("搜索")) {
          String keyword = keywordEdit.getText().toString().trim();
          loadProducts(keyword);
        } else if (searchButton.getText().toString().equals("全部")) {
          keywordEdit.setText("");
          loadProducts("");
        }
      }
    });
    keywordEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
      @Override public void onFocusChange(View v, boolean hasFocus) {
        // Focusing the box puts the button back into search mode, even after a keyword search
        // switched it to "全部".
        if (hasFocus) {
          searchButton.setText("搜索");
        }
      }
    });
    keywordEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
      @Override public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
          String keyword = v.getText().toString().trim();
          loadProducts(keyword);
        }
        // Returning false leaves the keyboard's own handling of the action in place.
        return false;
      }
    });
  }

  @Override protected void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // The first load runs only when checkNetwork passes; otherwise the list stays empty until a
    // refresh.
    if (this.checkNetwork()) {
      keyword = "";
      loadProducts(keyword);
    }
  }

  /**
   * The parameter shadows the field. The field is overwritten only in onSuccess, so a failed
   * search leaves the previous keyword for refresh and paging.
   */
  private void loadProducts(final String keyword) {
    this.showProgress();

    Map<String, String> params = new HashMap<>();
    params.put("PageRows", "" + pageRows);
    // A fresh load always asks for page 1, whatever pageIndex holds.
    params.put("PageIndex", "1");
    params.put("KeyWords", keyword);
    ApiClient.request(this, 305, ApiUrls.getMedicineListUrl(), params, this,
        new ApiClient.ResponseCallback() {
          @Override public void onSuccess(String response) {
            Product product = parseResponse(response, Product.class);
            if (product != null) {
              saveToken(product.getToken());
              ProductActivity.this.keyword = keyword;
              // After a non-empty search the button offers "全部" to return to the full list.
              if (keyword.equals("")) searchButton.setText("搜索");
              else searchButton.setText("全部");
              pageIndex = 1;
              // setNewData replaces the rows rather than appending, and pageIndex is reset with it
              // so the load-more size check starts from one page.
              adapter.setNewData(product.getMessageJson());
            }
          }

          @Override public void onFinish() {
            // Re-enables load-more, which onRefresh switches off before calling here.
            adapter.setEnableLoadMore(true);
            dismissProgress();
          }

          @Override public void onError(Exception error, int errorCode) {
            showError(error, errorCode);
          }
        });
  }

  @Override public void onRefresh() {
    adapter.setEnableLoadMore(false);
    // The swipe spinner is hidden at once; showProgress in loadProducts shows progress instead.
    refreshLayout.setRefreshing(false);
    if (this.checkNetwork()) {
      loadProducts(keyword);    // 如果进行了搜索，则下拉刷新要加上关键字
    } else {
      // With no network no load runs, so load-more is switched back on here rather than in
      // onFinish.
      adapter.setEnableLoadMore(true);
    }
  }

  @Override public void onLoadMoreRequested() {
    // Pull-to-refresh is blocked while a page is fetched and is turned back on in the branches
    // below.
    refreshLayout.setEnabled(false);
    recyclerView.postDelayed(new Runnable() {
      @Override public void run() {
        if (ProductActivity.this.checkNetwork()) {
          // More may exist only if every page so far was full. With 20 rows per page, 20 rows at
          // pageIndex 1 requests page 2. If page 2 brings 13, the size becomes 33 and pageIndex 2,
          // so the next call sees 33 < 40 and ends loading.
          if (adapter.getData().size() == pageIndex * pageRows) {
            ProductActivity.this.showProgress();
            Map<String, String> params = new HashMap<>();
            params.put("PageRows", "" + pageRows);
            params.put("PageIndex", "" + (pageIndex + 1));
            params.put("KeyWords", keyword);
            ApiClient.request(ProductActivity.this, 305, ApiUrls.getMedicineListUrl(), params,
                ProductActivity.this, new ApiClient.ResponseCallback() {
                  @Override public void onSuccess(String response) {
                    Product product = parseResponse(response, Product.class);
                    if (product != null) {
                      saveToken(product.getToken());
                      adapter.addData(product.getMessageJson());
                      adapter.loadMoreComplete();
                      // pageIndex advances only after the rows are added, so a failed page is
                      // asked for again on the next try.
                      pageIndex++;
                    } else {
                      // A response that does not parse counts as a failed page, letting the user
                      // retry.
                      adapter.loadMoreFail();
                    }
                  }

                  @Override public void onFinish() {
                    dismissProgress();
                    refreshLayout.setEnabled(true);
                  }

                  @Override public void onError(Exception error, int errorCode) {
                    adapter.loadMoreFail();
                    showError(error, errorCode);
                  }
                });
          } else if (adapter.getData().size() < pageIndex * pageRows) {
            // Fewer rows than full pages means the last page was short, so load-more is ended for
            // good.
            adapter.loadMoreEnd(true);
            refreshLayout.setEnabled(true);
          }
        } else {
          // Without network the page is marked failed so scrolling can retry it.
          adapter.loadMoreFail();
          refreshLayout.setEnabled(true);
        }
      }
    }, 100);
  }
}
