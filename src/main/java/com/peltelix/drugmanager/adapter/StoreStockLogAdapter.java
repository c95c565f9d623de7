/*
 * Binds purchase stock log rows from item_rv_storestocklog: convert casts each item to
 * StoreStockLog.MessageJsonBean, and bindStoreStockLog writes the old stock, a signed change, the
 * new stock, the remark and the creation time formatted by CommonUtil.formatTime. The view ids use
 * the storestockdetail naming, not the layout's storestocklog name.
 */
package com.peltelix.drugmanager.adapter;

import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.peltelix.drugmanager.R;
import com.peltelix.drugmanager.util.CommonUtil;
import com.peltelix.drugmanager.entity.StoreStockLog;

import java.util.List;

public class StoreStockLogAdapter extends BaseQuickAdapter {
    public StoreStockLogAdapter(@Nullable List<StoreStockLog.MessageJsonBean> data) {
        super(R.layout.item_rv_storestocklog, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, Object item) {
        bindStoreStockLog(helper, (StoreStockLog.MessageJsonBean) item);
    }

    protected void bindStoreStockLog(BaseViewHolder helper, StoreStockLog.MessageJsonBean item) {
        // The change type is turned into an int before any text is set, so a value Integer.valueOf
        // cannot convert stops the bind before any row text is written.
        int changeType = Integer.valueOf(item.getChangeType());
        helper.setText(R.id.tv_old_item_storestockdetail, "原库存：" + item.getOldStock());
        // Type 0 prefixes "+", type 1 prefixes "-" and any other type adds no sign; type 1 with a
        // change count of 5 shows "变化量：-5".
        helper.setText(R.id.tv_change_item_storestockdetail, "变化量：" + (changeType == 0 ? "+" : (changeType == 1 ? "-" : "")) + item.getChangeCount());
        helper.setText(R.id.tv_new_item_storestockdetail, "现库存：" + item.getNowStock());
        helper.setText(R.id.tv_remark_item_storestockdetail, "备注：" + item.getRemark());
        helper.setText(R.id.tv_time_item_storestockdetail, CommonUtil.formatTime(item.getCreationTime()));
    }
}
