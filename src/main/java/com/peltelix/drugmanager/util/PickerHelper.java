package com.peltelix.drugmanager.util;

import android.content.Context;

import com.bigkoo.pickerview.TimePickerView;

/**
 * ---* @Description:选择器：年月日时间选择器，调用方 build() 后 show()
 * ---*@PackAge:com.peltelix.drugmanager.util
 */
public class PickerHelper {

    public static TimePickerView.Builder createTimePickerBuilder(Context context, TimePickerView.OnTimeSelectListener listener) {
        return new TimePickerView.Builder(context, listener);
    }
}
