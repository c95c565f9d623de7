/*
 * Binds retail stock log rows from item_rv_salestocklog: convert casts each item to
 * SaleStockLog.MessageJsonBean, and bindSaleStockLog writes the old stock, the change, the new
 * stock, a remark line and the creation time formatted by CommonUtil.formatTime. The change count
 * is shown as given, with no sign added, unlike StoreStockLogAdapter.
 */
package com.peltelix.drugmanager.adapter;

import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.peltelix.drugmanager.R;
import com.peltelix.drugmanager.util.CommonUtil;
import com.peltelix.drugmanager.entity.SaleStockLog;

import java.util.List;

public class SaleStockLogAdapter extends BaseQuickAdapter {
    public SaleStockLogAdapter(@Nullable List<SaleStockLog.MessageJsonBean> data) {
        super(R.layout.item_rv_salestocklog, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, Object item) {
        bindSaleStockLog(helper, (SaleStockLog.MessageJsonBean) item);
    }

    protected void bindSaleStockLog(BaseViewHolder helper, SaleStockLog.MessageJsonBean item) {
        helper.setText(R.id.tv_old_item_salestocklog, "原库存：" + item.getOldStock());
        helper.setText(R.id.tv_change_item_salestocklog, "变化量：" + item.getChangeCount());
        helper.setText(R.id.tv_new_item_salestocklog, "现库存：" + item.getNowStock());
        // Remark and order number are joined by a full-width comma, so remark "R" with order "N1"
        // shows as "备注：R，N1"; a null order number shows as "null".
        helper.setText(R.id.tv_remark_item_salestocklog, "备注：" + item.getRemark() + "，" + item.getOrderNo());
        helper.setText(R.id.tv_time_item_salestocklog, CommonUtil.formatTime(item.getCreationTime()));
    }
}
