/*
 * Shows one order, fetched from the order-detail endpoint by the id the list screen passes in.
 * loadDetail turns the reply into label/value rows for the order and a list of products. It
 * appends both to the lists the two adapters were built with, then notifies the adapters. Tapping
 * a row that names a target screen opens it for a result with the order id, and a RESULT_OK reply
 * clears both lists and calls loadDetail again. Tapping a product's child view opens its head
 * image large, and pending requests are cancelled when the activity is destroyed.
 */
package com.peltelix.drugmanager.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.peltelix.drugmanager.R;
import com.peltelix.drugmanager.adapter.NameInfoAdapter;
import com.peltelix.drugmanager.adapter.OrderManageDetailAdapter;
import com.peltelix.drugmanager.util.ApiClient;
import com.peltelix.drugmanager.util.JsonParser;
import com.peltelix.drugmanager.util.UserPrefs;
import com.peltelix.drugmanager.api.ApiUrls;
import com.peltelix.drugmanager.cusview.TitleBuilder;
import com.peltelix.drugmanager.entity.NameInfoItem;
import com.peltelix.drugmanager.entity.OrderManageDetail;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class OrderManageDetailActivity extends BaseActivity {

    private String TAG = "OrderManageDetail";

    private String orderId;

    private RecyclerView rvNameInfo;
    private NameInfoAdapter nameInfoAdapter;

    /**
     * Label/value rows shown by nameInfoAdapter. Only loadDetail fills them, and onActivityResult
     * clears them.
     */
    private List<NameInfoItem> nameInfoList;

    private RecyclerView rvProduct;
    private OrderManageDetailAdapter productAdapter;

    /**
     * Products of the order, shown by productAdapter. The child-click handler reads image URLs
     * from this list.
     */
    private List<OrderManageDetail.MessageJsonBean.ProductsBean> productList;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_ordermanagedetail;
    }

    private int orderState;

    @Override
    protected void initViews() {
        // The list screen passes "id" as a string extra, and loadDetail sends it unchanged as the
        // "Id" request field.
        orderId = getIntent().getStringExtra("id");
        orderState = getIntent().getIntExtra("state", 0);

        nameInfoList = new ArrayList<>();
        productList = new ArrayList<>();

        TitleBuilder titleBuilder = new TitleBuilder(this).setLeftImage(R.drawable.ic_back)
                .setTitleText("订单详情");
        titleBuilder.build();

        rvNameInfo = (RecyclerView) findViewById(R.id.rv_ordermanagedetail);
        nameInfoAdapter = new NameInfoAdapter(this, nameInfoList);
        rvNameInfo.setAdapter(nameInfoAdapter);
        rvNameInfo.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        rvNameInfo.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
        rvNameInfo.setNestedScrollingEnabled(false);

        rvProduct = (RecyclerView) findViewById(R.id.rv_product_ordermanagedetail);
        productAdapter = new OrderManageDetailAdapter(this, productList);
        rvProduct.setAdapter(productAdapter);
        rvProduct.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        rvProduct.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
        rvProduct.setNestedScrollingEnabled(false);
    }

    @Override
    protected void initListeners() {
        nameInfoAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                NameInfoItem info = (NameInfoItem) adapter.getData().get(position);
                // Only rows that carry a target class react to taps. The child screen gets the
                // order id and reports back under request code 0.
                if (info.getClazz() != null) {
                    Intent intent = new Intent(OrderManageDetailActivity.this, info.getClazz());
                    intent.putExtra("id", orderId);
                    startActivityForResult(intent, 0);

                }
            }
        });

        productAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                Intent intent = new Intent(OrderManageDetailActivity.this, ShowBigPicOneActivity.class);
                // Looks up the tapped product in productList by the adapter position.
                intent.putExtra("url", productList.get(position).getHeadImageUrl());
                startActivity(intent);
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (checkNetwork()) {
            loadDetail();
        }
    }

    //获取详情
    private void loadDetail() {
        showProgress();
        Map<String, String> map = new HashMap<>();
        map.put("Phone", UserPrefs.getPhone(this));
        map.put("PhoneCode", UserPrefs.getPhoneCode(this));
        map.put("Id", orderId);

        ApiClient.request(this, ApiUrls.getOrderDetailUrl(), map, this, new ApiClient.ResponseCallback() {
            @Override
            public void onSuccess(String response) {
                OrderManageDetail orderManageDetail = JsonParser.fromJson(response, OrderManageDetail.class);
                if (checkStatus(orderManageDetail.getStatus(), orderManageDetail.getMessage())) {
                    UserPrefs.saveToken(OrderManageDetailActivity.this, orderManageDetail.getToken());

                    OrderManageDetail.MessageJsonBean om = orderManageDetail.getMessageJson();
                    // This local shadows the orderState field read from the intent, so the rows
                    // use the status from the server reply.
                    int orderState = om.getOrderStatus();
                    int paymentMethodValue = om.getPaymentMethod();

                    String orderStateName = "";
                    String paymentMethodName = "";
                    // Status codes 1 to 4 map to text, and any other value shows an empty status.
                    // Only payment method 1 gets a name.
                    if (orderState == 1) {
                        orderStateName = "已付款";
                    } else if (orderState == 2) {
                        orderStateName = "已挂号";
                    } else if (orderState == 3) {
                        orderStateName = "已取药";
                    } else if (orderState == 4) {
                        orderStateName = "已出库";
                    }
                    if (paymentMethodValue == 1) {
                        paymentMethodName = "银联支付";
                    }

                    nameInfoList.add(new NameInfoItem("订单状态", orderStateName));
                    // Server times are cut to their first 19 characters and the "T" becomes a
                    // space, so "yyyy-MM-ddTHH:mm:ss.fff" becomes "yyyy-MM-dd HH:mm:ss". Shorter
                    // strings only get the replacement.
                    nameInfoList.add(new NameInfoItem("创建日期", om.getCreationTime().length() >= 19 ?
                            om.getCreationTime().substring(0, 19).replaceAll("T", " ") : om.getCreationTime().replace("T", " ")));
                    nameInfoList.add(new NameInfoItem("支付方式", paymentMethodName));
                    nameInfoList.add(new NameInfoItem("支付日期", om.getPaymentTime().length() >= 19 ?
                            om.getPaymentTime().substring(0, 19).replaceAll("T", " ") : om.getPaymentTime().replace("T", " ")));
                    nameInfoList.add(new NameInfoItem("支付流水号", om.getSerialNumber()));
                    nameInfoList.add(new NameInfoItem("患者姓名", om.getPatientName()));
                    nameInfoList.add(new NameInfoItem("患者身份证", om.getPatientIdCard()));
                    nameInfoList.add(new NameInfoItem("民营医院", om.getHospital()));
                    nameInfoList.add(new NameInfoItem("产品公司", om.getProductCo()));
                    // The receipt date row is added only for status 4.
                    if (orderState == 4) {
                        nameInfoList.add(new NameInfoItem("收货日期", om.getCompleteTime().length() >= 19 ?
                                om.getCompleteTime().substring(0, 19).replaceAll("T", " ") : om.getCompleteTime().replace("T", " ")));
                    }

                    nameInfoAdapter.notifyDataSetChanged();

                    // Products are appended rather than replaced, so a reload must clear
                    // productList first.
                    productList.addAll(orderManageDetail.getMessageJson().getProducts());
                    productAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onFinish() {
                dismissProgress();
            }

            @Override
            public void onError(Exception e, int errorCode) {
                showError(e, errorCode);
            }
        });
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a screen opened from a row tap (request code 0) that set RESULT_OK triggers a
        // reload.
        if (requestCode == 0 && resultCode == RESULT_OK) {
            // loadDetail appends to both lists, so they are emptied and the views notified first.
            // Without this step every row would appear twice after a reload.
            nameInfoList.clear();
            productList.clear();
            nameInfoAdapter.notifyDataSetChanged();
            productAdapter.notifyDataSetChanged();
            loadDetail();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels the ApiClient requests tied to this activity once it is destroyed.
        ApiClient.cancelRequests(this);
    }
}
