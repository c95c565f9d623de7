/*
 * Covers the three stock screens against the test server. Hospital stock is exercised with search,
 * paging and its product and move-log screens; retail stock with a search panel that opens and
 * closes; purchase stock with search and a log that can be refreshed. Rows are added to the
 * server's data sections before or during a test. Paging is driven by scrolling a list to its end
 * until the adapter holds the expected count, and login runs before each test.
 */
package com.peltelix.drugmanager.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.peltelix.drugmanager.R;
import com.peltelix.drugmanager.ServerTest;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

import java.time.Duration;

public class StockActivityTest extends ServerTest {

    @Before
    public void login() {
        loginAs("13800000001");
    }

    private <T extends Activity> T open(Class<T> screen, Intent intent) {
        // setClass lets both a recorded intent and a bare intent carrying only extras be built as
        // the given screen.
        return Robolectric.buildActivity(screen, intent.setClass(app, screen)).setup().get();
    }

    /** Taps a row and opens the screen it starts. */
    private <T extends Activity> T tap(Activity from, RecyclerView list, int position, Class<T> next) {
        // Scrolling first makes the list lay out that row, so its view holder can appear.
        list.scrollToPosition(position);
        waitFor(() -> list.findViewHolderForAdapterPosition(position) != null);
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        return open(next, shadowOf(from).getNextStartedActivity());
    }

    private static int rows(RecyclerView list) {
        return ((BaseQuickAdapter) list.getAdapter()).getData().size();
    }

    private static String text(RecyclerView list, int position, int id) {
        return ((TextView) list.findViewHolderForAdapterPosition(position).itemView.findViewById(id)).getText().toString();
    }

    /** Scrolls to the end of the list, which asks for the next page, until it holds that many rows; then back to the top. */
    private static void loadMore(RecyclerView list, int expected) {
        // Reaching the last item triggers the adapter's load-more; the looper is idled in 100 ms
        // steps so the request's posted callbacks run.
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return rows(list) == expected;
        });
        // One more idle second lets queued main-thread work finish before the list returns to the
        // top.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        list.scrollToPosition(0);
    }

    private void addRow(String section, String json) {
        server.data().getAsJsonArray(section).add(JsonParser.parseString(json));
    }

    /** Adds n copies of a section's first row, each with new values of the given keys. */
    private void copies(String section, int n, String... keys) {
        // Each copy's keys get 100 plus the section's size at that moment. With three rows, the
        // copies get 103, 104 and so on, so every copy has distinct values.
        JsonArray rows = server.data().getAsJsonArray(section);
        for (int i = 0; i < n; i++) {
            // Every copy is cloned from row 0, never from the previous copy, so keys not listed
            // keep row 0's values.
            JsonObject row = rows.get(0).getAsJsonObject().deepCopy();
            for (String key : keys) {
                row.addProperty(key, 100 + rows.size());
            }
            rows.add(row);
        }
    }

    @Test
    public void hospitalStockSearchesOpensProductsAndLogAndPages() {
        // The first twenty copies bring new hospitals, and the next twenty stay under row 0's
        // hospital. The list shows 20 rows per page, and one more page brings it to 23.
        copies("hospitalStock", 20, "Id", "HospitalId");
        copies("hospitalStock", 20, "Id");
        // Twenty more moves for row 0's entry give its log 23 rows over two pages.
        copies("hospitalStockMoves", 20);
        StockActivity stock = open(StockActivity.class, new Intent().putExtra("title", "库存管理"));
        RecyclerView hospitals = (RecyclerView) stock.findViewById(R.id.rv_stock);
        waitFor(() -> rows(hospitals) == 20);
        loadMore(hospitals, 23);

        EditText keyword = (EditText) stock.findViewById(R.id.et_keyword_stock);
        TextView search = (TextView) stock.findViewById(R.id.tv_search_stock);
        keyword.setText("丹参");
        search.performClick();
        // A search switches the button to the reset label. Pressing the button again clears the
        // keyword and reloads every row.
        waitFor(() -> rows(hospitals) == 1 && search.getText().toString().equals("全部"));
        // A row added on the server appears only after onRefresh, which reloads with the keyword
        // still applied and so now finds two matches.
        addRow("hospitalStock", "{Id: 90, StaffId: '11', HospitalId: 2, HospitalName: '天津医科大学总医院', ProductId: 3}");
        stock.onRefresh();
        waitFor(() -> rows(hospitals) == 2);
        search.performClick();
        // At least 20, because a reset reloads only the first page.
        waitFor(() -> rows(hospitals) >= 20 && search.getText().toString().equals("搜索"));
        assertEquals("", keyword.getText().toString());
        keyword.setText("布洛芬");
        // The keyboard's search action runs the same search as the button.
        keyword.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        waitFor(() -> rows(hospitals) == 1 && search.getText().toString().equals("全部"));
        // Giving the keyword field focus puts the button back to the search label while the
        // results stay.
        keyword.requestFocus();
        assertEquals("搜索", search.getText().toString());

        StockProductActivity products = tap(stock, hospitals, 0, StockProductActivity.class);
        RecyclerView productList = (RecyclerView) products.findViewById(R.id.rv_stockproduct);
        waitFor(() -> rows(productList) == 20);
        assertEquals("天津市第一中心医院", ((TextView) products.findViewById(R.id.tv_title)).getText().toString());
        // The twenty copies under the first hospital plus its seeded products make 22 rows over
        // two pages.
        loadMore(productList, 22);

        StockDetailActivity log = tap(products, productList, 0, StockDetailActivity.class);
        RecyclerView moves = (RecyclerView) log.findViewById(R.id.rv_stockdetail);
        waitFor(() -> rows(moves) == 20);
        assertEquals("阿莫西林胶囊", ((TextView) log.findViewById(R.id.tv_product_stockdetail)).getText().toString());
        assertEquals("天津市第一中心医院", ((TextView) log.findViewById(R.id.tv_hospital_stockdetail)).getText().toString());
        loadMore(moves, 23);
        // A refresh drops the loaded pages and reloads 20 rows, and paging to 23 works again
        // afterwards.
        log.onRefresh();
        waitFor(() -> rows(moves) == 20);
        loadMore(moves, 23);
    }

    @Test
    public void retailStockPanelSearchAndLog() {
        SaleStockActivity sale = open(SaleStockActivity.class, new Intent().putExtra("title", "零售库存"));
        RecyclerView list = (RecyclerView) sale.findViewById(R.id.rv_salestock);
        waitFor(() -> rows(list) == 3);
        View panel = sale.findViewById(R.id.ll_search);
        // The search panel stays hidden until the title bar's right button is clicked.
        assertEquals(View.GONE, panel.getVisibility());
        sale.findViewById(R.id.tv_right_title).performClick();
        assertEquals(View.VISIBLE, panel.getVisibility());

        TextView search = (TextView) sale.findViewById(R.id.btn_search_salestock);
        EditText retail = (EditText) sale.findViewById(R.id.et_retainame_salestock);
        ((EditText) sale.findViewById(R.id.et_keyword_salestock)).setText("阿莫西林");
        retail.setText("老百姓");
        search.performClick();
        // The product keyword and the retail name apply together; only one row matches both.
        waitFor(() -> rows(list) == 1 && search.getText().toString().equals("全部"));
        assertEquals("库存：38", text(list, 0, R.id.tv_count_item_salestock));
        assertEquals("零售终端：老百姓大药房", text(list, 0, R.id.tv_station_item_salestock));
        search.performClick();
        waitFor(() -> rows(list) == 3 && search.getText().toString().equals("搜索"));
        // The reset clears the retail name field as well as the keyword.
        assertEquals("", retail.getText().toString());

        // The go button hides the panel only after main-thread work has run, so the looper is
        // idled while waiting.
        sale.findViewById(R.id.tv_go_salestock).performClick();
        waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return panel.getVisibility() == View.GONE;
        });

        SaleStockLogActivity log = tap(sale, list, 0, SaleStockLogActivity.class);
        RecyclerView moves = (RecyclerView) log.findViewById(R.id.rv_salestocklog);
        waitFor(() -> rows(moves) == 2);
        assertEquals("零售终端：老百姓大药房", ((TextView) log.findViewById(R.id.tv_retainame_salestocklog)).getText().toString());
        assertEquals("原库存：50", text(moves, 0, R.id.tv_old_item_salestocklog));
        assertEquals("变化量：-12", text(moves, 0, R.id.tv_change_item_salestocklog));
        assertEquals("现库存：38", text(moves, 0, R.id.tv_new_item_salestocklog));
        assertEquals("备注：零售，RS20261108002", text(moves, 0, R.id.tv_remark_item_salestocklog));
    }

    @Test
    public void purchaseStockSearchAndLog() {
        StoreStockActivity store = open(StoreStockActivity.class, new Intent().putExtra("title", "采购库存"));
        RecyclerView list = (RecyclerView) store.findViewById(R.id.rv_storestock);
        waitFor(() -> rows(list) == 2);
        assertEquals("库存：380", text(list, 0, R.id.tv_count_item_storestock));
        EditText keyword = (EditText) store.findViewById(R.id.et_keyword_storestock);
        keyword.setText("丹参");
        keyword.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        TextView search = (TextView) store.findViewById(R.id.tv_search_storestock);
        waitFor(() -> rows(list) == 1 && search.getText().toString().equals("全部"));
        assertEquals("库存：200", text(list, 0, R.id.tv_count_item_storestock));

        StoreStockLogActivity log = tap(store, list, 0, StoreStockLogActivity.class);
        RecyclerView moves = (RecyclerView) log.findViewById(R.id.rv_storestocklog);
        waitFor(() -> rows(moves) == 1);
        assertEquals("药品名称：复方丹参片", ((TextView) log.findViewById(R.id.tv_name_storestocklog)).getText().toString());
        assertEquals("变化量：+200", text(moves, 0, R.id.tv_change_item_storestockdetail));
        // The added move has a negative change on the same product, and it carries its own
        // creation time.
        addRow("purchaseStockMoves", "{StaffId: '11', ProductId: 3, Change: -45, Remark: '配送出库', CreationTime: '2026-11-09T08:00:00'}");
        log.onRefresh();
        waitFor(() -> rows(moves) == 2);
        assertEquals("变化量：-45", text(moves, 0, R.id.tv_change_item_storestockdetail));
        // The new move is listed first, and its current stock is the earlier 200 minus 45, which
        // is 155.
        assertEquals("现库存：155", text(moves, 0, R.id.tv_new_item_storestockdetail));
    }
}
