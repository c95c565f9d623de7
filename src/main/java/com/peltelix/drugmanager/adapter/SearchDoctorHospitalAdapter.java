/*
 * Shows a plain list of hospital name strings, one per item_rv_searchdoctorhospital row; convert
 * passes each string to bindHospitalName, which puts it unchanged into the row's name view.
 */
package com.peltelix.drugmanager.adapter;

import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.peltelix.drugmanager.R;

import java.util.List;

public class SearchDoctorHospitalAdapter extends BaseQuickAdapter<String, BaseViewHolder>{
    public SearchDoctorHospitalAdapter(@Nullable List<String> data) {
        super(R.layout.item_rv_searchdoctorhospital, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
        bindHospitalName(helper, item);
    }

    /**
     * Overridable hook, so subclasses can change how one name is shown.
     */
    protected void bindHospitalName(BaseViewHolder helper, String item){
        helper.setText(R.id.tv_name_item_searchdoctorhospital, item);
    }
}
