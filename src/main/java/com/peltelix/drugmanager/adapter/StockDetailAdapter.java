package com.peltelix.drugmanager.adapter;

import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.peltelix.drugmanager.R;
import com.peltelix.drugmanager.util.CommonUtil;
import com.peltelix.drugmanager.entity.StockDetail;

import java.util.List;

/**
 * 库存明细
 */

public class StockDetailAdapter extends BaseQuickAdapter<StockDetail.MessageJsonBean, BaseViewHolder>{
    public StockDetailAdapter(@Nullable List<StockDetail.MessageJsonBean> data) {
        super(R.layout.item_rv_stockdetail, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, StockDetail.MessageJsonBean item) {
        bindDetail(helper, item);
    }

    /**
     * Each row is one stock movement: old stock, the change applied, and the resulting balance.
     */
    protected void bindDetail(BaseViewHolder helper, StockDetail.MessageJsonBean item){
        // The getters return int; concatenating with "" makes it text, so setText does not take it
        // as a resource id.
        helper.setText(R.id.tv_old_item_stockdetail, ""+item.getOldStock());
        helper.setText(R.id.tv_change_item_stockdetail, ""+item.getChangeValue());
        helper.setText(R.id.tv_new_item_stockdetail, ""+item.getBalanceStock());
        helper.setText(R.id.tv_remark_item_stockdetail, item.getRemark());
        // The raw creation time goes through CommonUtil.formatTime before it is shown.
        helper.setText(R.id.tv_time_item_stockdetail, CommonUtil.formatTime(item.getCreationTime()));
    }
}
