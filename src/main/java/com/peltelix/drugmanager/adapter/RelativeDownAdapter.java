/*
 * Binds a download entry with its title, description, user count text and a logo loaded by Glide.
 */
package com.peltelix.drugmanager.adapter;

import android.content.Context;
import android.support.annotation.Nullable;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.peltelix.drugmanager.R;
import com.peltelix.drugmanager.entity.RelativeDown;

import java.util.List;

/**
 * 描述: 相关下载
 */
public class RelativeDownAdapter extends BaseQuickAdapter<RelativeDown.MessageJsonBean, BaseViewHolder> {
    /**
     * Kept only to give Glide a context for loading the logo.
     */
    private Context context;

    @Override
    protected void convert(BaseViewHolder helper, RelativeDown.MessageJsonBean item) {
        bindItem(helper, item);
    }

    public RelativeDownAdapter(Context context, @Nullable List<RelativeDown.MessageJsonBean> data) {
        super(R.layout.item_rv_relativedown, data);
        this.context = context;
    }

    protected void bindItem(BaseViewHolder helper, RelativeDown.MessageJsonBean item) {
        helper.setText(R.id.tv_name_item_relativedown, item.getTitle());
        helper.setText(R.id.tv_des_item_relativedown, item.getExplainText());
        // Usage text is set as given, with no formatting.
        helper.setText(R.id.tv_people_item_relativedown, item.getUsingPeople());
        // The logo URL loads as a bitmap, with a loading image first and a failure image if the
        // request fails.
        Glide.with(context).load(item.getLogoUrl())
                .asBitmap().placeholder(R.drawable.ic_imgloading)
                .error(R.drawable.ic_imgfailed)
                .into((ImageView) helper.getView(R.id.iv_pic_item_relativedown));
    }
}
