/*
 * Binds one product line of an order detail with its name, sale count and a Glide-loaded photo,
 * and makes the photo tappable.
 */
package com.peltelix.drugmanager.adapter;

import android.content.Context;
import android.support.annotation.Nullable;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.peltelix.drugmanager.R;
import com.peltelix.drugmanager.entity.OrderManageDetail;

import java.util.List;

/**
 * 描述: 订单详情
 */
public class OrderManageDetailAdapter extends BaseQuickAdapter<OrderManageDetail.MessageJsonBean.ProductsBean, BaseViewHolder> {
    /**
     * Kept only to give Glide a context for loading the photo.
     */
    private Context context;

    @Override
    protected void convert(BaseViewHolder helper, OrderManageDetail.MessageJsonBean.ProductsBean item) {
        bindItem(helper, item);
    }

    public OrderManageDetailAdapter(Context context, @Nullable List<OrderManageDetail.MessageJsonBean.ProductsBean> data) {
        super(R.layout.item_rv_ordermanagedetail, data);
        this.context = context;
    }

    protected void bindItem(BaseViewHolder helper, OrderManageDetail.MessageJsonBean.ProductsBean item) {
        helper.setText(R.id.tv_name_item_ordermanagedetail, item.getProductName() );
        // The count is turned into a string so setText shows the number rather than matching the
        // overload that takes a string resource id.
        helper.setText(R.id.tv_count_item_ordermanagedetail, "" + item.getSaleCount());
        // A loading image shows while the photo downloads, and a failure image replaces it if
        // loading fails.
        Glide.with(context).load(item.getHeadImageUrl())
                .asBitmap().placeholder(R.drawable.ic_imgloading).error(R.drawable.ic_imgfailed).
                into((ImageView) helper.getView(R.id.iv_photo_item_ordermanagedetail));

        // Photo taps go to the item-child click listener so the owning screen can handle them
        // apart from row clicks.
        helper.addOnClickListener(R.id.iv_photo_item_ordermanagedetail);
    }
}
