/*
 * Binds name/value rows from item_rv_nameinfo, where each NameInfoItem's info is shown either as
 * text or, for image rows, as an image URL loaded with Glide. convert casts the item and
 * bindNameInfo first sets both texts, then applies the item's gravity code, then chooses which of
 * the two info views is visible.
 */
package com.peltelix.drugmanager.adapter;

import android.content.Context;
import android.support.annotation.Nullable;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.peltelix.drugmanager.R;
import com.peltelix.drugmanager.entity.NameInfoItem;

import java.util.List;

public class NameInfoAdapter extends BaseQuickAdapter {

    private Context context;

    public NameInfoAdapter(Context context, @Nullable List<NameInfoItem> data) {
        super(R.layout.item_rv_nameinfo, data);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, Object item) {
        bindNameInfo(helper, (NameInfoItem) item);
    }

    protected void bindNameInfo(BaseViewHolder helper, NameInfoItem item) {
        helper.setText(R.id.tv_name_item_nameinfo, item.getName());
        // The info string is written to the text view even for image rows, where that view is then
        // hidden.
        helper.setText(R.id.tv_info_item_nameinfo, item.getInfo());
        // Gravity code 1 centers the info text, 0 aligns it left and 2 right; any other value
        // leaves the gravity from whatever row last used this view.
        if (item.getGravity() == 1) {
            ((TextView) helper.getView(R.id.tv_info_item_nameinfo)).setGravity(Gravity.CENTER);
        } else if (item.getGravity() == 0) {
            ((TextView) helper.getView(R.id.tv_info_item_nameinfo)).setGravity(Gravity.LEFT);
        } else if (item.getGravity() == 2) {
            ((TextView) helper.getView(R.id.tv_info_item_nameinfo)).setGravity(Gravity.RIGHT);
        }

        // Type 1 shows the image view, hides the text and loads info as an image URL; type 0 does
        // the reverse. Other types change neither view's visibility.
        if (item.getType() == 1) {
            helper.setVisible(R.id.iv_info_item_nameinfo, true);
            helper.setVisible(R.id.tv_info_item_nameinfo, false);
            // ic_imgloading shows during the load and ic_imgfailed if it fails.
            Glide.with(context)
                    .load(item.getInfo())
                    .asBitmap()
                    .error(R.drawable.ic_imgfailed)
                    .placeholder(R.drawable.ic_imgloading)
                    .into((ImageView) helper.getView(R.id.iv_info_item_nameinfo));
        } else if (item.getType() == 0) {
            helper.setVisible(R.id.iv_info_item_nameinfo, false);
            helper.setVisible(R.id.tv_info_item_nameinfo, true);
        }
    }
}
