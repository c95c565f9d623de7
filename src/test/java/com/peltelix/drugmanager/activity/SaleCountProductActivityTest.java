/*
 * Checks the by-product sales screen. After a range is picked and searched, products are listed
 * with counts summed over the days, in the order 9, 7, 3. A name keyword then narrows the list to
 * one product, whose licence number is checked.
 */
package com.peltelix.drugmanager.activity;

import static com.peltelix.drugmanager.activity.SaleCountRetailActivityTest.pickDate;
import static com.peltelix.drugmanager.activity.SaleCountRetailActivityTest.rows;
import static com.peltelix.drugmanager.activity.SaleCountRetailActivityTest.waitLoaded;
import static org.junit.Assert.assertEquals;

import android.widget.EditText;

import com.peltelix.drugmanager.R;
import com.peltelix.drugmanager.ServerTest;

import org.junit.Test;
import org.robolectric.Robolectric;

public class SaleCountProductActivityTest extends ServerTest {

    @Test
    public void productSalesAreSummedOverThePickedDaysAndSearched() {
        loginAs("13800000001");
        SaleCountProductActivity activity = Robolectric.buildActivity(SaleCountProductActivity.class).setup().get();
        waitLoaded();
        pickDate(activity, R.id.tv_starttime_salecountproduct, 2026, 3, 1);
        pickDate(activity, R.id.tv_endtime_salecountproduct, 2026, 3, 5);
        activity.findViewById(R.id.btn_search_salecountproduct).performClick();
        waitLoaded();
        assertEquals("阿莫西林胶囊|复方甘草片|布洛芬缓释胶囊", rows(activity, R.id.rv_salecountproduct, R.id.tv_name_item_salecountproduct));
        assertEquals("9|7|3", rows(activity, R.id.rv_salecountproduct, R.id.tv_count_item_salecountproduct));

        ((EditText) activity.findViewById(R.id.et_productname_salecountproduct)).setText("甘草");
        activity.findViewById(R.id.btn_search_salecountproduct).performClick();
        waitLoaded();
        assertEquals("国药准字H20000003", rows(activity, R.id.rv_salecountproduct, R.id.tv_license_item_salecountproduct));
    }
}
