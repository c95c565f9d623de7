/*
 * Checks the by-hospital sales screens using the date, row and wait helpers of
 * SaleCountRetailActivityTest. The first test picks a range, lists the hospitals, and opens the
 * first hospital's products. It then searches those products, clears the search, moves the start
 * date and expects the refresh to ask for an end date. The second test opens the per-product
 * hospital screen directly with range, id and name extras, and checks its one hospital and summed
 * count.
 */
package com.peltelix.drugmanager.activity;

import static com.peltelix.drugmanager.activity.SaleCountRetailActivityTest.pickDate;
import static com.peltelix.drugmanager.activity.SaleCountRetailActivityTest.rows;
import static com.peltelix.drugmanager.activity.SaleCountRetailActivityTest.text;
import static com.peltelix.drugmanager.activity.SaleCountRetailActivityTest.waitLoaded;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;

import com.peltelix.drugmanager.R;
import com.peltelix.drugmanager.ServerTest;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class SaleCountHospitalActivityTest extends ServerTest {

    @Test
    public void hospitalSalesOpenAHospitalsProductsWhichSearch() {
        loginAs("13800000001");
        SaleCountHospitalActivity activity = Robolectric.buildActivity(SaleCountHospitalActivity.class,
                new Intent(app, SaleCountHospitalActivity.class).putExtra("title", "按医院统计")).setup().get();
        // Each load shows a progress dialog, and waitLoaded takes the latest one, so it must
        // directly follow the action that opened it.
        waitLoaded();
        pickDate(activity, R.id.tv_starttime_salecounthospital, 2026, 3, 1);
        pickDate(activity, R.id.tv_endtime_salecounthospital, 2026, 3, 5);
        activity.findViewById(R.id.btn_search_salecounthospital).performClick();
        waitLoaded();
        assertEquals("天津医科大学总医院|天津市第一中心医院", rows(activity, R.id.rv_salecounthospital, R.id.tv_name_item_salecounthospital));

        ((RecyclerView) activity.findViewById(R.id.rv_salecounthospital)).findViewHolderForAdapterPosition(0).itemView.performClick();
        // The hospital tap's intent builds the product screen, so its title comes from what the
        // list passed.
        SaleCountHospitalProductActivity products = Robolectric.buildActivity(SaleCountHospitalProductActivity.class,
                shadowOf(activity).getNextStartedActivity()).setup().get();
        waitLoaded();
        assertEquals("天津医科大学总医院", text(products, R.id.tv_title));
        assertEquals("7|3", rows(products, R.id.rv_salecounthospitalproduct, R.id.tv_count_item_salecounthospitalproduct));
        ((EditText) products.findViewById(R.id.et_keyword_salecounthospitalproduct)).setText("布洛芬");
        products.findViewById(R.id.tv_search_salecounthospitalproduct).performClick();
        waitLoaded();
        assertEquals("布洛芬缓释胶囊", rows(products, R.id.rv_salecounthospitalproduct, R.id.tv_name_item_salecounthospitalproduct));
        // While a keyword is applied, the search button shows the show-all text. Tapping it again
        // reloads all products and brings back the search text.
        assertEquals("全部", text(products, R.id.tv_search_salecounthospitalproduct));
        products.findViewById(R.id.tv_search_salecounthospitalproduct).performClick();
        waitLoaded();
        assertEquals("7|3", rows(products, R.id.rv_salecounthospitalproduct, R.id.tv_count_item_salecounthospitalproduct));
        assertEquals("搜索", text(products, R.id.tv_search_salecounthospitalproduct));
        // Picking a new start clears the end date, so the refresh only shows the toast that an end
        // is needed.
        pickDate(activity, R.id.tv_starttime_salecounthospital, 2026, 3, 2);
        activity.onRefresh();
        assertEquals("请选择结束时间", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aProductsHospitalsAreSummedForItsDays() {
        loginAs("13800000001");
        // The start and end extras use the same yyyy-MM-dd form the date texts display.
        Intent intent = new Intent(app, SaleCountProductHospitalActivity.class).putExtra("starttime", "2026-03-01")
                .putExtra("endtime", "2026-03-05").putExtra("id", "1").putExtra("name", "阿莫西林胶囊");
        SaleCountProductHospitalActivity activity = Robolectric.buildActivity(SaleCountProductHospitalActivity.class, intent).setup().get();
        waitLoaded();
        assertEquals("阿莫西林胶囊", text(activity, R.id.tv_title));
        assertEquals("天津市第一中心医院", rows(activity, R.id.rv_salecountproducthospital, R.id.tv_name_item_salecountproducthospital));
        // A single row, whose count is the product's sales summed over the range.
        assertEquals("9", rows(activity, R.id.rv_salecountproducthospital, R.id.tv_count_item_salecountproducthospital));
    }
}
