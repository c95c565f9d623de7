package com.peltelix.drugmanager.adapter;

import android.content.Context;
import android.support.annotation.Nullable;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.peltelix.drugmanager.R;
import com.peltelix.drugmanager.entity.SaleCountProduct;

import java.util.List;

/**
 * Sales count per product: name, approval number, count and the first small image.
 */
public class SaleCountProductAdapter extends BaseQuickAdapter {

    private Context context;


    public SaleCountProductAdapter(Context context, @Nullable List<SaleCountProduct.MessageJsonBean> data) {
        super(R.layout.item_rv_salecountproduct, data);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, Object item) {
        bindSaleCountProduct(helper, (SaleCountProduct.MessageJsonBean) item);
    }

    protected void bindSaleCountProduct(BaseViewHolder helper, SaleCountProduct.MessageJsonBean item) {
        helper.setText(R.id.tv_name_item_salecountproduct, item.getProductName());
        helper.setText(R.id.tv_license_item_salecountproduct, item.getApprovalNumber());
        // Appending "" makes the value a String, so setText never reads a numeric count as a
        // string resource id.
        helper.setText(R.id.tv_count_item_salecountproduct, item.getSaleCount() + "");
        // ic_imgloading is given to both drawable calls, as in the other product lists.
        Glide.with(context)
                .load(item.getSmallImg1Url())
                .asBitmap()
                .placeholder(R.drawable.ic_imgloading)
                .error(R.drawable.ic_imgloading)
                .into((ImageView) helper.getView(R.id.iv_photo_item_salecountproduct));
    }
}
