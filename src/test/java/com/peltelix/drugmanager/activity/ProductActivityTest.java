/*
 * Tests the product list and detail against the server's products. addProduct appends rows to the
 * server data, and waitForRows waits for a row count that must still hold after the load-more
 * delay. openDetail goes from a list row to the loaded detail screen. The first test covers
 * paging, a code search, a refresh during the search and the reset. The other two check the
 * detail's images and its eighteen rows, including rows whose values are empty.
 */
package com.peltelix.drugmanager.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.peltelix.drugmanager.R;
import com.peltelix.drugmanager.ServerTest;
import com.peltelix.drugmanager.adapter.ProductAdapter;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.time.Duration;

public class ProductActivityTest extends ServerTest {

    /**
     * Each added product gets a generated name and the given code, which is enough for the list
     * rows and the code search.
     */
    private void addProduct(int id, String code) {
        JsonObject product = new JsonObject();
        product.addProperty("Id", id);
        product.addProperty("Name", "产品" + id);
        product.addProperty("ProductCode", code);
        server.data().getAsJsonArray("products").add(product);
    }

    /** Waits for this many rows, then lets the 100 ms pass after which the list checks for more. */
    private static void waitForRows(ProductAdapter adapter, int rows) {
        // The second wait, after the 100 ms, catches a list that grew from an extra load-more; the
        // count must be the same both times.
        waitFor(() -> adapter.getData().size() == rows);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        waitFor(() -> adapter.getData().size() == rows);
    }

    private static TextView rowText(RecyclerView rv, int position, int id) {
        return (TextView) rv.findViewHolderForAdapterPosition(position).itemView.findViewById(id);
    }

    /** Opens the product list, taps the row at this position and opens the detail it starts. */
    private ProductDetailActivity openDetail(int position) {
        ProductActivity list = Robolectric.buildActivity(ProductActivity.class).setup().get();
        RecyclerView rv = (RecyclerView) list.findViewById(R.id.rv_product);
        // Waits until the row at this position is bound before clicking it. The detail counts as
        // loaded once its row at position 17, the 18th, is bound.
        waitFor(() -> rv.findViewHolderForAdapterPosition(position) != null);
        rv.findViewHolderForAdapterPosition(position).itemView.performClick();
        Intent next = shadowOf(list).getNextStartedActivity();
        ProductDetailActivity detail = Robolectric.buildActivity(ProductDetailActivity.class, next).setup().get();
        RecyclerView rows = (RecyclerView) detail.findViewById(R.id.rv_productdetail);
        waitFor(() -> rows.findViewHolderForAdapterPosition(17) != null);
        return detail;
    }

    @Test
    public void productsAreListedSearchedRefreshedPagedAndOpened() {
        loginAs("13800000001");
        // Eighteen added products plus the server's three make 21. The first page is full at 20,
        // leaving exactly one for page two.
        for (int id = 4; id <= 21; id++) {
            addProduct(id, "CP" + id);
        }
        ProductActivity activity = Robolectric.buildActivity(ProductActivity.class,
                new Intent().putExtra("title", "产品展示")).setup().get();
        RecyclerView rv = (RecyclerView) activity.findViewById(R.id.rv_product);
        ProductAdapter adapter = (ProductAdapter) rv.getAdapter();
        waitForRows(adapter, 20);
        assertEquals("阿莫西林胶囊", rowText(rv, 0, R.id.tv_name_item_product).getText().toString());
        assertEquals("YP0001", rowText(rv, 0, R.id.tv_code_item_product).getText().toString());

        rv.scrollToPosition(20); // the user scrolls to the end: the footer asks for the next page
        // Idling runs the scroll's layout so the footer is bound, and the 100 ms then lets its
        // request start.
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        waitForRows(adapter, 21);

        EditText keyword = (EditText) activity.findViewById(R.id.et_keyword_product);
        TextView search = (TextView) activity.findViewById(R.id.tv_search_product);
        // Codes CP4 to CP21 don't match "YP", so only the two server products with YP codes
        // remain.
        keyword.setText("YP");
        search.performClick();
        waitForRows(adapter, 2);
        assertEquals("全部", search.getText().toString());

        // A new YP product is added while the search is active, and the refresh keeps the keyword,
        // so three rows show.
        addProduct(22, "YP0022");
        activity.onRefresh();
        waitForRows(adapter, 3);

        // Pressing the reset clears the keyword and reloads the full 20-row first page.
        search.performClick();
        waitForRows(adapter, 20);
        assertEquals("", keyword.getText().toString());
        assertEquals("搜索", search.getText().toString());
    }

    @Test
    public void detailShowsTheImagesAndTheRowsTheCodeBuilds() {
        loginAs("13800000001");
        ProductDetailActivity detail = openDetail(0);
        assertEquals(View.VISIBLE, detail.findViewById(R.id.iv_01_productdetail).getVisibility());
        assertEquals(View.VISIBLE, detail.findViewById(R.id.iv_02_productdetail).getVisibility());
        RecyclerView rows = (RecyclerView) detail.findViewById(R.id.rv_productdetail);
        // The detail always has 18 rows. Rows 9 and 13 carry the first product's values for their
        // fields.
        assertEquals(18, rows.getAdapter().getItemCount());
        assertEquals("用法用量", rowText(rows, 9, R.id.tv_name_item_nameinfo).getText().toString());
        assertEquals("口服，一次0.5g，每6～8小时1次", rowText(rows, 9, R.id.tv_info_item_nameinfo).getText().toString());
        assertEquals("用前做皮试", rowText(rows, 13, R.id.tv_info_item_nameinfo).getText().toString());
    }

    @Test
    public void anEmptyImageStaysHiddenAndEmptyValuesKeepTheirRows() {
        loginAs("13800000001");
        ProductDetailActivity detail = openDetail(1);
        assertEquals(View.VISIBLE, detail.findViewById(R.id.iv_01_productdetail).getVisibility());
        // The second product's second image is empty, so that view stays gone while the first is
        // shown.
        assertEquals(View.GONE, detail.findViewById(R.id.iv_02_productdetail).getVisibility());
        RecyclerView rows = (RecyclerView) detail.findViewById(R.id.rv_productdetail);
        assertEquals(18, rows.getAdapter().getItemCount());
        assertEquals("英文名称", rowText(rows, 2, R.id.tv_name_item_nameinfo).getText().toString());
        TextView empty = rowText(rows, 2, R.id.tv_info_item_nameinfo);
        // An empty value still keeps its row with a visible, empty text, while that row's image
        // view stays gone.
        assertEquals("", empty.getText().toString());
        assertEquals(View.VISIBLE, empty.getVisibility());
        assertEquals(View.GONE, rows.findViewHolderForAdapterPosition(2).itemView
                .findViewById(R.id.iv_info_item_nameinfo).getVisibility());
    }
}
