/*
 * Binds StationManage.MessageJsonBean items to item_rv_stationmanage rows that show the hospital
 * name, the address and a picture loaded by Glide. convert hands each row to bindStation.
 */
package com.peltelix.drugmanager.adapter;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.peltelix.drugmanager.R;
import com.peltelix.drugmanager.entity.StationManage;

public class StationManageAdapter extends BaseQuickAdapter<StationManage.MessageJsonBean, BaseViewHolder>{
    private Context context;

    /**
     * Protected, so only subclasses or classes in this package can build it; unlike the other
     * adapters here, it passes no initial item list to the base adapter.
     */
    protected StationManageAdapter(Context context) {
        super(R.layout.item_rv_stationmanage);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, StationManage.MessageJsonBean item) {
        bindStation(helper, item);
    }

    protected void bindStation(BaseViewHolder helper, StationManage.MessageJsonBean item){
        helper.setText(R.id.tv_name_item_stationmanage, item.getHospitalName());
        helper.setText(R.id.tv_address_item_stationmanage, item.getAddress());
        // ic_hospital serves as both the loading placeholder and the failure image.
        Glide.with(context).load(item.getHeadImageUrl()).asBitmap().error(R.drawable.ic_hospital).placeholder(R.drawable.ic_hospital).into((ImageView) helper.getView(R.id.iv_pic_item_stationmanage));
    }

}
