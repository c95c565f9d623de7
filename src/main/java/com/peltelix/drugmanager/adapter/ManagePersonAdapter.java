/*
 * Binds a member row by mapping status and sex codes to display text and filling in name, phone
 * and ID card. The action button is registered as a child-click target, so the owning screen
 * decides what the tap does.
 */
package com.peltelix.drugmanager.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.peltelix.drugmanager.R;
import com.peltelix.drugmanager.entity.ManagePerson;

/**
 * 描述: 成员管理
 */
public class ManagePersonAdapter extends BaseQuickAdapter<ManagePerson.MessageJsonBean, BaseViewHolder> {
    @Override
    protected void convert(BaseViewHolder helper, ManagePerson.MessageJsonBean item) {
        bindItem(helper, item);
    }

    protected void bindItem(BaseViewHolder helper, ManagePerson.MessageJsonBean item) {
        // Status 0 shows "通过", 1 shows "冻结" and 2 shows "解冻". Any other status leaves the button
        // text unchanged.
        if (item.getStatus() == 0) {
            helper.setText(R.id.btn_opreate_item_manageperson, "通过");
        } else if (item.getStatus() == 1) {
            helper.setText(R.id.btn_opreate_item_manageperson, "冻结");
        } else if (item.getStatus() == 2) {
            helper.setText(R.id.btn_opreate_item_manageperson, "解冻");
        }

        helper.setText(R.id.tv_name_item_manageperson, item.getRealName());
        //性别，0代表男，1代表女
        if (item.getSex() == 0) {
            helper.setText(R.id.tv_sex_item_manageperson, "男");
        } else {
            helper.setText(R.id.tv_sex_item_manageperson, "女");
        }
        helper.setText(R.id.tv_phone_item_manageperson, item.getPhone());
        helper.setText(R.id.tv_idcard_item_manageperson, item.getIdCard());

        // Clicks on the button reach the adapter's item-child click listener, not the row click
        // listener.
        helper.addOnClickListener(R.id.btn_opreate_item_manageperson);
    }

    protected ManagePersonAdapter() {
        super(0);
    }
}
