/*
 * Builds the date picker builder and a province and city options picker from the pickerview
 * library. The area list is flattened into province names and a parallel list of each province's
 * city names at the same index, which feed the picker's one or two wheels.
 */
package com.peltelix.drugmanager.util;

import android.content.Context;

import com.bigkoo.pickerview.OptionsPickerView;
import com.bigkoo.pickerview.TimePickerView;
import com.peltelix.drugmanager.entity.Area;

import java.util.ArrayList;
import java.util.List;

/**
 * ---* @Description:选择器：年月日时间选择器(调用方 build() 后 show())，省市选择器
 * ---*@PackAge:com.peltelix.drugmanager.util
 */
public class PickerHelper {

    public static TimePickerView.Builder createTimePickerBuilder(Context context, TimePickerView.OnTimeSelectListener listener) {
        return new TimePickerView.Builder(context, listener);
    }

    /** A province picker over the areas; with levels 2 each province then offers its cities. */
    public static OptionsPickerView create(Context context, List<Area> areas, int levels,
                                           OptionsPickerView.OnOptionsSelectListener listener) {
        List<String> provinces = new ArrayList<>();
        List<List<String>> cities = new ArrayList<>();
        // City names are collected for every province even when only one level is shown, so
        // cities.get(i) always belongs to provinces.get(i).
        for (Area area : areas) {
            provinces.add(area.getName());
            List<String> names = new ArrayList<>();
            for (Area.CityBean city : area.getCity()) {
                names.add(city.getName());
            }
            cities.add(names);
        }
        OptionsPickerView<String> picker = new OptionsPickerView.Builder(context, listener).build();
        // Null as the second list leaves only the province wheel. Any levels value above 1 adds
        // the city wheel.
        picker.setPicker(provinces, levels > 1 ? cities : null);
        return picker;
    }
}
