/*
 * Shows one product's details. loadDetail requests the record whose id came in the start intent,
 * and fillDetail shows up to two large images and a fixed list of labelled text rows. loadDetail
 * reads productId and fillDetail fills nameInfoList, and both are set in initViews, so both depend
 * on initViews having run first. The request runs from onCreate only when checkNetwork passes.
 */
package com.peltelix.drugmanager.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.peltelix.drugmanager.R;
import com.peltelix.drugmanager.api.ApiUrls;
import com.peltelix.drugmanager.adapter.NameInfoAdapter;
import com.peltelix.drugmanager.cusview.TitleBuilder;
import com.peltelix.drugmanager.entity.DrugDetail;
import com.peltelix.drugmanager.entity.NameInfoItem;
import com.peltelix.drugmanager.util.ApiClient;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ProductDetailActivity extends BaseActivity {

  private String tag = "DrugDetailActivity";
  private String productId;

  private ImageView image1View;
  private ImageView image2View;
  private RecyclerView recyclerView;
  private List<NameInfoItem> nameInfoList;
  private NameInfoAdapter adapter;

  /**
   * id is the product id as a string and is sent unchanged as the Id parameter.
   */
  public static void start(Context context, String id) {
    Intent intent = new Intent(context, ProductDetailActivity.class);
    intent.putExtra("id", id);
    context.startActivity(intent);
  }

  @Override protected int getLayoutId() {
    return R.layout.activity_productdetail;
  }

  @Override protected void initViews() {
    // Read from the "id" extra put by start.
    productId = getIntent().getStringExtra("id");

    new TitleBuilder(this)
        .setLeftImage(R.drawable.ic_back)
        .setTitleText("产品详情")
        .build();

    image1View = (ImageView) findViewById(R.id.iv_01_productdetail);
    image2View = (ImageView) findViewById(R.id.iv_02_productdetail);
    recyclerView = (RecyclerView) findViewById(R.id.rv_productdetail);
    nameInfoList = new ArrayList<>();
    adapter = new NameInfoAdapter(this, nameInfoList);
    recyclerView.setAdapter(adapter);
    recyclerView.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
    LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
    linearLayoutManager.setSmoothScrollbarEnabled(true);
    // Auto-measure, a fixed size and disabled nested scrolling make the list measure itself and
    // stay out of nested scrolling.
    linearLayoutManager.setAutoMeasureEnabled(true);
    recyclerView.setHasFixedSize(true);
    recyclerView.setNestedScrollingEnabled(false);
    recyclerView.setLayoutManager(linearLayoutManager);
  }

  @Override protected void initListeners() {

  }

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    if (this.checkNetwork()) {
      loadDetail();
    }
  }

  private void loadDetail() {
    this.showProgress();

    Map<String, String> params = new HashMap<>();
    params.put("Id", productId);
    // The lookup is by Id; ProductCode is sent empty.
    params.put("ProductCode", "");
    ApiClient.request(this, 306, ApiUrls.getMedicineDataUrl(), params, this,
        new ApiClient.ResponseCallback() {
          @Override public void onSuccess(String response) {
            DrugDetail detail = parseResponse(response, DrugDetail.class);
            // If the response does not parse, no images or rows are shown.
            if (detail != null) {
              saveToken(detail.getToken());
              fillDetail(detail.getMessageJson());
            }
          }

          @Override public void onFinish() {
            dismissProgress();
          }

          @Override public void onError(Exception error, int errorCode) {
            showError(error, errorCode);
          }
        });
  }

  private void fillDetail(DrugDetail.MessageJsonBean item) {
    // Each image is made visible only when its URL is non-empty; otherwise its visibility is left
    // as the layout sets it.
    if (!TextUtils.isEmpty(item.getBigImg1Url())) {
      image1View.setVisibility(View.VISIBLE);
      // asBitmap loads a still bitmap. The loading placeholder shows until it arrives, and the
      // failed image replaces it on error.
      Glide.with(ProductDetailActivity.this)
          .load(item.getBigImg1Url())
          .asBitmap()
          .error(R.drawable.ic_imgfailed)
          .placeholder(R.drawable.ic_imgloading)
          .into(image1View);
    }
    if (!TextUtils.isEmpty(item.getBigImg2Url())) {
      image2View.setVisibility(View.VISIBLE);
      Glide.with(ProductDetailActivity.this)
          .load(item.getBigImg2Url())
          .asBitmap()
          .error(R.drawable.ic_imgfailed)
          .placeholder(R.drawable.ic_imgloading)
          .into(image2View);
    }
    // Eighteen rows are appended in a fixed order. Each pairs a Chinese label (product name,
    // generic name, English name and so on) with the matching field of the response item.
    nameInfoList.add(new NameInfoItem("商品名称", item.getName()));
    nameInfoList.add(new NameInfoItem("通用名称", item.getGenericName()));
    nameInfoList.add(new NameInfoItem("英文名称", item.getEnglishName()));
    nameInfoList.add(new NameInfoItem("汉语拼音", item.getHanyuPinyin()));
    nameInfoList.add(new NameInfoItem("批准文号", item.getApprovalNumber()));
    nameInfoList.add(new NameInfoItem("成分", item.getMainComponent()));
    nameInfoList.add(new NameInfoItem("性    状", item.getCharacter()));
    nameInfoList.add(new NameInfoItem("适应症", item.getFunctionIndications()));
    nameInfoList.add(new NameInfoItem("规    格", item.getSpecifications()));
    nameInfoList.add(new NameInfoItem("用法用量", item.getAsageAndDosage()));
    nameInfoList.add(new NameInfoItem("药物互相作用", item.getInteraction()));
    nameInfoList.add(new NameInfoItem("不良反应", item.getAdverseReaction()));
    nameInfoList.add(new NameInfoItem("禁    忌", item.getTaboo()));
    nameInfoList.add(new NameInfoItem("注意事项", item.getMainitems()));
    nameInfoList.add(new NameInfoItem("贮    藏", item.getStorage()));
    nameInfoList.add(new NameInfoItem("有效期", item.getTermOfValidity()));
    nameInfoList.add(new NameInfoItem("企业名称", item.getCompanyName()));
    nameInfoList.add(new NameInfoItem("生产厂家", item.getProductCompany()));
    // nameInfoList was changed directly, so the adapter is told to redraw all rows.
    adapter.notifyDataSetChanged();
  }
}
