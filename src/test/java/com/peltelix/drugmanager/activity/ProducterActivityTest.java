/*
 * Drives the producer picker screen under Robolectric. It starts the screen with a type extra and
 * checks the title and the ten rows its adapter is built with. It then empties those rows and taps
 * search to see them rebuilt. Last, it starts the screen with no extra and expects the data-error
 * toast.
 */
package com.peltelix.drugmanager.activity;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;

import com.peltelix.drugmanager.R;
import com.peltelix.drugmanager.ServerTest;
import com.peltelix.drugmanager.adapter.ProducterSelectAdapter;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class ProducterActivityTest extends ServerTest {

    private static String title(Activity activity) {
        return ((TextView) activity.findViewById(R.id.tv_title)).getText().toString();
    }

    @Test
    public void producerSelectListsTheBuiltRowsAndSearchRebuildsThem() {
        Activity activity = Robolectric.buildActivity(ProducterSelectActivity.class,
                new Intent().putExtra("type", 1)).setup().get();
        assertEquals("厂商选择", title(activity));
        ProducterSelectAdapter adapter = (ProducterSelectAdapter)
                ((RecyclerView) activity.findViewById(R.id.rv_producterselect)).getAdapter();
        assertEquals(10, adapter.getData().size());
        assertEquals("厂商-9", adapter.getData().get(9).getName());

        ((EditText) activity.findViewById(R.id.et_keyword_producterselect)).setText("厂商-3");
        // Clearing the adapter's list first means the size check after the tap shows that the
        // search filled the rows anew, not that the old ten stayed.
        adapter.getData().clear();
        activity.findViewById(R.id.tv_search_producterselect).performClick();
        assertEquals(10, adapter.getData().size());

        // This start has no intent extras, so the screen has no type, and the latest toast must be
        // the data-error string.
        Robolectric.buildActivity(ProducterSelectActivity.class).setup();
        assertEquals(app.getString(R.string.data_error), ShadowToast.getTextOfLatestToast());
    }
}
