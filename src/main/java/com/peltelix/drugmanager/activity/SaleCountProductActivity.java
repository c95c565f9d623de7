/*
 * Lets the user pick a start day, an end day and an optional product name, then lists the matching
 * sales rows page by page. The pickers, the labels and the yyyyMMdd ints startDateNum and
 * endDateNum keep the chosen range consistent. A search sends the labels' text, and only a parsed
 * first page saves the name and dates as the current query. Refresh repeats that saved query from
 * page 1 and load-more asks for pageIndex + 1 with it; each path disables the other gesture until
 * its request ends.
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
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.bigkoo.pickerview.TimePickerView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.peltelix.drugmanager.R;
import com.peltelix.drugmanager.adapter.SaleCountProductAdapter;
import com.peltelix.drugmanager.api.ApiUrls;
import com.peltelix.drugmanager.cusview.TitleBuilder;
import com.peltelix.drugmanager.entity.SaleCountProduct;
import com.peltelix.drugmanager.util.ApiClient;
import com.peltelix.drugmanager.util.PickerHelper;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * Product sales statistics for a date range, optionally filtered by product name, fetched 20 rows
 * per page: the twin of SaleCountRetailActivity over products.
 */
public class SaleCountProductActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener, View.OnClickListener, BaseQuickAdapter.RequestLoadMoreListener {
    private TextView startTimeText;
    private TextView endTimeText;
    private EditText productNameEdit;
    private Button searchButton;
    private SwipeRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private SaleCountProductAdapter adapter;

    /**
     * The query of the last successful first page; refresh and load-more reuse it.
     */
    private String beginDate = "";
    private String endDate = "";
    private String productName = "";

    /**
     * Sent as PageRows and used by the fullness check in onLoadMoreRequested.
     */
    private int pageSize = 20;
    /**
     * Pages currently shown: set to 1 by requestSales and raised only by a parsed load-more page.
     */
    private int pageIndex = 1;

    /**
     * The picked days as yyyyMMdd ints; endDateNum is 0 while no valid end date is picked.
     */
    private int startDateNum;
    private int endDateNum;

    /**
     * Built by initTimePickers in onCreate; onClick only shows them.
     */
    TimePickerView startTimePicker;
    TimePickerView endTimePicker;

    /**
     * The title extra becomes the title bar text in initViews.
     */
    public static void launch(Context context, String title) {
        Intent intent = new Intent(context, SaleCountProductActivity.class);
        intent.putExtra("title", title);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_salecountproduct;
    }

    @Override
    protected void initViews() {
        new TitleBuilder(this)
                .setTitleText(getIntent().getStringExtra("title")).build();
        startTimeText = (TextView) findViewById(R.id.tv_starttime_salecountproduct);
        endTimeText = (TextView) findViewById(R.id.tv_endtime_salecountproduct);
        productNameEdit = (EditText) findViewById(R.id.et_productname_salecountproduct);
        searchButton = (Button) findViewById(R.id.btn_search_salecountproduct);

        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.srl_salecountproduct);
        refreshLayout.setColorSchemeColors(getResources().getColor(R.color.maincolor));
        refreshLayout.setOnRefreshListener(this);

        recyclerView = (RecyclerView) findViewById(R.id.rv_salecountproduct);
        // Starts with no rows; requestSales fills it.
        adapter = new SaleCountProductAdapter(this, null);
        adapter.setEnableLoadMore(true);
        adapter.setOnLoadMoreListener(this, recyclerView);
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, OrientationHelper.VERTICAL, false));
        recyclerView.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
    }

    @Override
    protected void initListeners() {
        startTimeText.setOnClickListener(this);
        endTimeText.setOnClickListener(this);
        searchButton.setOnClickListener(this);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The pickers are built here, so they exist before any click in onClick calls show().
        initTimePickers();

        // Both ends default to yesterday.
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DATE, -1);
        String yesterday = formatDate(calendar.getTime());
        startTimeText.setText(yesterday);
        endTimeText.setText(yesterday);
        // Removing the hyphens turns yyyy-MM-dd into a yyyyMMdd number. Year, month and day take
        // descending digit positions, so a later day always gives a larger number and plain
        // subtraction orders two days.
        startDateNum = Integer.valueOf(yesterday.replaceAll("-", ""));
        endDateNum = startDateNum;

        // The first load uses an empty product name and yesterday for both ends; isDateSelected
        // passes because both labels were just set.
        if (checkNetwork() && isDateSelected()) {
            requestSales("", yesterday, yesterday);
        }
    }

    /**
     * Always asks for page 1; the query and pageIndex are replaced only after a response parses.
     */
    private void requestSales(final String name, final String startDate, final String endDate) {
        showProgress();
        // Page 1 is requested with the values passed in, not the saved query, so a new search can
        // change the name and both dates at once.
        ApiClient.request(this, 313, ApiUrls.getStatisticsByProductListUrl(), params(name, startDate, endDate, 1), this, new ApiClient.ResponseCallback() {
            @Override
            public void onSuccess(String data) {
                SaleCountProduct saleCountProduct = parseResponse(data, SaleCountProduct.class);
                if (saleCountProduct != null) {
                    saveToken(saleCountProduct.getToken());
                    // The query is saved only here, which ties refresh and load-more to the rows
                    // on screen, not to what is typed or picked but not yet searched.
                    productName = name;
                    beginDate = startDate;
                    SaleCountProductActivity.this.endDate = endDate;
                    pageIndex = 1;
                    adapter.setNewData(saleCountProduct.getMessageJson());
                }
            }

            @Override
            public void onFinish() {
                // Re-enables the load-more that onRefresh switched off, on success and failure
                // alike.
                adapter.setEnableLoadMore(true);
                dismissProgress();
            }

            @Override
            public void onError(Exception e, int errorCode) {
                showError(e, errorCode);
            }
        });
    }

    /**
     * Builds one request's parameters; dates go in as yyyy-MM-dd strings, and an empty name is
     * sent as an empty ProductName.
     */
    private Map<String, String> params(String name, String startDate, String endDate, int page) {
        Map<String, String> params = new HashMap<>();
        params.put("PageRows", "" + pageSize);
        params.put("PageIndex", "" + page);
        params.put("BeginDate", startDate);
        params.put("EndDate", endDate);
        params.put("ProductName", name);
        return params;
    }

    /**
     * "点击选择" is the placeholder a label holds while no day is chosen; if either label still shows
     * it, the request is blocked with a toast for the first missing end.
     */
    private boolean isDateSelected() {
        if (startTimeText.getText().toString().trim().equals("点击选择")) {
            showToast("请选择开始时间");
            return false;
        } else if (endTimeText.getText().toString().trim().equals("点击选择")) {
            showToast("请选择结束时间");
            return false;
        }
        return true;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_starttime_salecountproduct:
                hideKeyboard(startTimeText);
                startTimePicker.show();
                break;
            case R.id.tv_endtime_salecountproduct:
                // The end picker opens only once a start day is shown, since a chosen end is
                // checked against startDateNum.
                if (startTimeText.getText().toString().trim().equals("点击选择")) {
                    showToast("请选择开始时间");
                } else {
                    hideKeyboard(startTimeText);
                    endTimePicker.show();
                }
                break;
            case R.id.btn_search_salecountproduct:
                // Search needs isLoggedIn to pass before anything else happens; the query is then
                // read from the labels and the trimmed name field.
                if (isLoggedIn()) {
                    hideKeyboard(recyclerView);
                    if (checkNetwork() && isDateSelected()) {
                        requestSales(productNameEdit.getText().toString().trim(),
                                startTimeText.getText().toString().trim(), endTimeText.getText().toString().trim());
                    }
                }
                break;
        }
    }

    private void initTimePickers() {
        startTimePicker = PickerHelper.createTimePickerBuilder(this, new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                String dateStr = formatDate(date);
                startTimeText.setText(dateStr);
                // A new start clears the end, which must be picked and checked again.
                startDateNum = Integer.valueOf(dateStr.replaceAll("-", ""));
                endDateNum = 0;
                endTimeText.setText("点击选择");
            }
        }).build();

        endTimePicker = PickerHelper.createTimePickerBuilder(this, new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                String dateStr = formatDate(date);
                endDateNum = Integer.valueOf(dateStr.replaceAll("-", ""));
                // An end on the same day gives 0 and is accepted. An earlier end resets endDateNum
                // to 0 and leaves the label unchanged, so after a new start the label still shows
                // the placeholder and search is blocked.
                if (endDateNum - startDateNum < 0) {
                    showToast("选择的结束时间需大于开始时间，请重新选择");
                    endDateNum = 0;
                } else {
                    endTimeText.setText(dateStr);
                }
            }
        }).build();
    }

    private String formatDate(Date date) {
        // Uses the default locale and time zone, with a new formatter built on each call.
        return new SimpleDateFormat("yyyy-MM-dd").format(date);
    }

    @Override
    public void onRefresh() {
        adapter.setEnableLoadMore(false);
        refreshLayout.setRefreshing(false);
        if (checkNetwork()) {
            // Repeats the last successful query; before any success, these are the initial empty
            // strings.
            requestSales(productName, beginDate, endDate);
        } else {
            // When offline, no request runs, so load-more is re-enabled here instead of in
            // onFinish.
            adapter.setEnableLoadMore(true);
        }
    }

    @Override
    public void onLoadMoreRequested() {
        // Refresh is disabled at once and turned back on in every branch below: when offline, when
        // no more pages exist, or in the request's onFinish.
        refreshLayout.setEnabled(false);
        // The decision runs 100 ms later on the RecyclerView's message queue.
        recyclerView.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Example with pageSize 20: with pageIndex 2, exactly 40 rows asks for page 3,
                // while 37 rows, or any other count, ends loading.
                if (!checkNetwork()) {
                    adapter.loadMoreFail();
                    refreshLayout.setEnabled(true);
                } else if (adapter.getData().size() == pageIndex * pageSize) {
                    // A full set of pages means more may exist.
                    showProgress();
                    ApiClient.request(SaleCountProductActivity.this, 313, ApiUrls.getStatisticsByProductListUrl(),
                            params(productName, beginDate, endDate, pageIndex + 1), SaleCountProductActivity.this, new ApiClient.ResponseCallback() {
                        @Override
                        public void onSuccess(String data) {
                            SaleCountProduct product = parseResponse(data, SaleCountProduct.class);
                            if (product != null) {
                                saveToken(product.getToken());
                                adapter.addData(product.getMessageJson());
                                adapter.loadMoreComplete();
                                // pageIndex rises only after the rows are appended, so a failed
                                // page is asked for again with the same index.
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
                            // loadMoreFail is called both here and in onSuccess's null branch, and
                            // onFinish still re-enables refresh afterwards.
                            adapter.loadMoreFail();
                            showError(e, errorCode);
                        }
                    });
                } else {
                    adapter.loadMoreEnd(true);
                    refreshLayout.setEnabled(true);
                }
            }
        }, 100);
    }
}
