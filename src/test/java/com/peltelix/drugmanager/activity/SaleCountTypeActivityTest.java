/*
 * Checks that the sale-count type screen shows the title it was started with, and that each of its
 * two rows starts its own statistics screen with the row's label as that screen's title.
 * Robolectric records started intents instead of running them, so after each click the recorded
 * intent is taken with getNextStartedActivity, which also clears it before the next click.
 */
package com.peltelix.drugmanager.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.peltelix.drugmanager.R;
import com.peltelix.drugmanager.ServerTest;

import org.junit.Test;
import org.robolectric.Robolectric;

public class SaleCountTypeActivityTest extends ServerTest {

    @Test
    public void eachRowOpensItsScreenWithItsLabelAsTitle() {
        SaleCountTypeActivity activity = Robolectric.buildActivity(SaleCountTypeActivity.class,
                new Intent(app, SaleCountTypeActivity.class).putExtra("title", "销售管理")).setup().get();
        assertEquals("销售管理", ((TextView) activity.findViewById(R.id.tv_title)).getText().toString());
        // The hospital row leads to the retail statistics screen, so the row id and the target
        // class do not share a name.
        activity.findViewById(R.id.rl_hospital_salecounttype).performClick();
        Intent retail = shadowOf(activity).getNextStartedActivity();
        assertEquals(SaleCountRetailActivity.class.getName(), retail.getComponent().getClassName());
        assertEquals("按零售统计", retail.getStringExtra("title"));
        activity.findViewById(R.id.rl_product_salecounttype).performClick();
        Intent product = shadowOf(activity).getNextStartedActivity();
        assertEquals(SaleCountProductActivity.class.getName(), product.getComponent().getClassName());
        assertEquals("按产品统计", product.getStringExtra("title"));
    }
}
