/*
 * Binds the function grid or list rows from item_rv_function: convert casts each item to Function,
 * and bindFunction loads its picture with Glide, sets its name, and moves the name text up or down
 * by its length. The Context from the constructor is kept for Glide and for the dp margins.
 */
package com.peltelix.drugmanager.adapter;

import android.content.Context;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.peltelix.drugmanager.R;
import com.peltelix.drugmanager.util.DensityUtil;
import com.peltelix.drugmanager.entity.Function;

import java.util.List;

public class FunctionAdapter extends BaseQuickAdapter {
    /**
     * Package-private, unlike the private Context in the other adapters, but used the same way.
     */
    Context context;
    public FunctionAdapter(Context context,List<Function> data) {
        super(R.layout.item_rv_function, data);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, Object item) {
        bindFunction(helper, (Function) item);
    }

    protected void bindFunction(BaseViewHolder helper, Function item) {
        // The image view is found through the convert view instead of helper.getView, and no
        // placeholder or error drawable is set.
        Glide.with(context).load(item.getPic()).into((ImageView) helper.getConvertView().findViewById(R.id.iv_pic_function));
        helper.setText(R.id.tv_name_function, item.getName());
        // The TextView's existing RelativeLayout params object is changed in place rather than
        // replaced.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) ((TextView) helper.getView(R.id.tv_name_function)).getLayoutParams();
        // Names longer than four characters get a 4 dp top margin and shorter ones 8 dp; a
        // five-character name gets 4, a four-character name 8. Both branches set the margin, so a
        // recycled row never keeps the previous row's value.
        if (item.getName().length() > 4) {
            layoutParams.setMargins(0, DensityUtil.dip2px(context, 4), 0, 0);
        } else {
            layoutParams.setMargins(0, DensityUtil.dip2px(context, 8), 0, 0);
        }
    }
}
