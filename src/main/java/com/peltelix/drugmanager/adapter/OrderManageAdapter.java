/*
 * Binds an order row with its id, creation time and a status label mapped from a numeric code.
 */
package com.peltelix.drugmanager.adapter;

import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.peltelix.drugmanager.R;
import com.peltelix.drugmanager.entity.OrderManage;

import java.util.List;

/**
 * 描述: 订单管理
 */
public class OrderManageAdapter extends BaseQuickAdapter<OrderManage.MessageJsonBean, BaseViewHolder> {
    @Override
    protected void convert(BaseViewHolder helper, OrderManage.MessageJsonBean item) {
        bindItem(helper, item);
    }

    public OrderManageAdapter(@Nullable List data) {
        super(R.layout.item_rv_ordermanage, data);
    }

    protected void bindItem(BaseViewHolder helper, OrderManage.MessageJsonBean item) {
        // A creation time of ten characters or more is cut to its first ten. A shorter value is
        // shown whole, with each "T" replaced by a space.
        helper.setText(R.id.tv_number_item_ordermanage, item.getId());
        helper.setText(R.id.tv_time_item_ordermanage,
                item.getCreationTime().length() >= 10 ? item.getCreationTime().substring(0, 10) :
                        item.getCreationTime().replaceAll("T", " "));

        //订单状态（1支付成功，2挂号成功，3取药成功，4出库成功）
        String state = "";
        if (item.getOrderStatus() == 1)
            state = "已付款";
        else if (item.getOrderStatus() == 2)
            state = "已挂号";
        else if (item.getOrderStatus() == 3)
            state = "已取药";
        else if (item.getOrderStatus() == 4)
            state = "已出库";

        // Codes 1–4 map to paid, registered, dispensed and shipped. Any other code sets an empty
        // label.
        helper.setText(R.id.tv_state_item_ordermanage, state);
    }
}
