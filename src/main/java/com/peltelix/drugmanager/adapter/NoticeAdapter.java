/*
 * Binds a notice row with its title and a shortened creation time.
 */
package com.peltelix.drugmanager.adapter;

import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.peltelix.drugmanager.R;
import com.peltelix.drugmanager.entity.Notice;

import java.util.List;

/**
 * 描述: 消息通知
 */
public class NoticeAdapter extends BaseQuickAdapter<Notice.MessageJsonBean, BaseViewHolder> {
    @Override
    protected void convert(BaseViewHolder helper, Notice.MessageJsonBean item) {
        bindItem(helper, item);
    }

    public NoticeAdapter(@Nullable List data) {
        super(R.layout.item_rv_notice, data);
    }

    protected void bindItem(BaseViewHolder helper, Notice.MessageJsonBean item) {
        helper.setText(R.id.tv_title_item_notice, item.getTitle());
        // Only the first ten characters of the creation time are shown.
        helper.setText(R.id.tv_time_item_notice, item.getCreationTime().substring(0, 10));
    }
}
