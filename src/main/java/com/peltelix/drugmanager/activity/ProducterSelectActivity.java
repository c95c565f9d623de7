/*
 * Shows a searchable, pull-to-refresh list of manufacturers to choose from, opened with an int
 * "type" extra. When that extra is missing or 0, only the title bar is built and a data error
 * toast is shown, and the listener setup and first load are skipped. Otherwise initViews wires the
 * search box, search button, list adapter and refresh layout, and the search button, keyboard
 * search action, pull-to-refresh and the first load in onCreate all feed loadData. loadData
 * replaces the adapter's whole data set each time rather than appending pages.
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
import com.peltelix.drugmanager.adapter.ProducterSelectAdapter;
import com.peltelix.drugmanager.cusview.TitleBuilder;
import com.peltelix.drugmanager.entity.ProducterSelect;

import java.util.ArrayList;
import java.util.List;

/**
 * 厂商选择
 */
public class ProducterSelectActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener, BaseQuickAdapter.RequestLoadMoreListener {
    public String TAG = "ProducterSelectActivity";
    /**
     * 0 means the intent carried no usable type; every setup step checks this before touching the
     * views.
     */
    private int type;//页面类型
    private SwipeRefreshLayout refreshLayout;
    private EditText keywordEdit;
    private TextView searchButton;
    private RecyclerView recyclerView;
    private ProducterSelectAdapter adapter;
    private int pageSize = 20;
    private int pageNum = 1;
    /**
     * Never reassigned in this class (the search handlers use their own local keyword), so
     * onCreate and onRefresh always load with an empty keyword.
     */
    private String keyword = "";

    @Override
    protected int getLayoutId() {
        return R.layout.activity_producterselect;
    }

    @Override
    protected void initViews() {
        type = getIntent().getIntExtra("type", 0);
        new TitleBuilder(this).setLeftImage(R.drawable.ic_back).setTitleText("厂商选择").build();
        // With type 0 the views are never looked up and stay null, which is why initListeners
        // returns early in that case.
        if (type == 0) {
            showToast(getResources().getString(R.string.data_error));
        } else {
            keywordEdit = (EditText) findViewById(R.id.et_keyword_producterselect);
            searchButton = (TextView) findViewById(R.id.tv_search_producterselect);
            recyclerView = (RecyclerView) findViewById(R.id.rv_producterselect);
            // The adapter starts with no data; the list is filled later by loadData through
            // setNewData.
            adapter = new ProducterSelectAdapter(null);
            adapter.setEnableLoadMore(true);
            // Load-more is attached to the RecyclerView so the adapter can fire
            // onLoadMoreRequested when the list is scrolled to its end.
            adapter.setOnLoadMoreListener(this, recyclerView);//设置加载更多监听
            recyclerView.setAdapter(adapter);
            recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
            recyclerView.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));

            refreshLayout = (SwipeRefreshLayout) findViewById(R.id.srl_producterselect);
            refreshLayout.setColorSchemeColors(getResources().getColor(R.color.maincolor));//设置刷新图标颜色
            refreshLayout.setOnRefreshListener(this);//设置刷新监听器
        }
    }

    @Override
    protected void initListeners() {
        // The views below are only found when type is non-zero, so the listeners cannot be
        // attached otherwise.
        if (type == 0) {
            return;
        }
        searchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing focus lets the next tap on the edit box fire the focus listener again,
                // which sets the button back to search mode.
                keywordEdit.clearFocus();
                // The button's label selects the action: "搜索" searches with the trimmed text,
                // while "全部" empties the box and loads with an empty keyword.
                if (searchButton.getText().toString().equals("搜索")) {
                    String keyword = keywordEdit.getText().toString().trim();
                    loadData(keyword);
                } else if (searchButton.getText().toString().equals("全部")) {
                    keywordEdit.setText("");
                    loadData("");
                }
            }
        });
        keywordEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Focusing the input always switches the button into search mode, whatever label
                // it showed before.
                if (hasFocus) {
                    searchButton.setText("搜索");
                }
            }
        });
        keywordEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    String keyword = v.getText().toString().trim();
                    loadData(keyword);
                }
                // Returning false leaves the editor action unconsumed, so the keyboard still runs
                // its default handling after the search starts.
                return false;
            }
        });
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The first load only runs for a valid type and when checkNetwork reports a connection.
        if (type != 0 && checkNetwork()) {
            loadData(keyword);
        }
    }

    /**
     * Builds ten entries named "厂商-0" to "厂商-9" from the loop alone; the keyword argument does not
     * change the result, and setNewData replaces whatever the list showed before.
     */
    private void loadData(String keyword) {
        List<ProducterSelect> ps = new ArrayList<>();
        for (int i = 0; i < 10; i++) {
            ProducterSelect p = new ProducterSelect();
            p.setName("厂商-" + i);
            ps.add(p);
        }
        adapter.setNewData(ps);
    }

    @Override
    public void onRefresh() {
        // Load-more is turned off while refreshing; it is turned back on here only when there is
        // no network and no reload happens.
        adapter.setEnableLoadMore(false);
        // The spinner is stopped at once because loadData fills the list synchronously.
        refreshLayout.setRefreshing(false);// 停止刷新
        if (checkNetwork()) {
            loadData(keyword);
        } else {
            adapter.setEnableLoadMore(true);
        }
    }

    @Override
    public void onLoadMoreRequested() {
    }
}
