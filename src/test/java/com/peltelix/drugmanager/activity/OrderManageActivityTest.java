/*
 * Tests the order list. The @Before method logs in, opens the screen and waits until the four
 * orders show newest first, so every test starts on the all tab with those ids. TABS and IDS line
 * up so that tab i, counting from 1, lists only IDS[4 - i]. The tap helper waits out the screen's
 * debounce before each press. Other tests cover the keyword search and its reset, and a refresh
 * plus load-more over twenty added orders.
 */
package com.peltelix.drugmanager.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.peltelix.drugmanager.R;
import com.peltelix.drugmanager.ServerTest;
import com.peltelix.drugmanager.adapter.OrderManageAdapter;
import com.peltelix.drugmanager.entity.OrderManage;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class OrderManageActivityTest extends ServerTest {

    /**
     * The tab views in screen order: all first, then the four state tabs.
     */
    private static final int[] TABS = {R.id.ttbv_all_ordermanage, R.id.ttbv_paid_ordermanage, R.id.ttbv_registered_ordermanage,
            R.id.ttbv_taked_ordermanage, R.id.ttbv_finished_ordermanage};
    /**
     * Order ids in the order the all tab lists them, newest first; each state tab's single order
     * is one of these, read from the end.
     */
    private static final String[] IDS = {"201903040004", "201903030003", "201903020002", "201903010001"};

    private OrderManageActivity activity;
    private RecyclerView list;
    private OrderManageAdapter adapter;

    @Before
    public void open() {
        loginAs("13800000001");
        activity = Robolectric.buildActivity(OrderManageActivity.class).setup().get();
        list = activity.findViewById(R.id.rv_ordermanage);
        adapter = (OrderManageAdapter) list.getAdapter();
        waitForIds(IDS);
        // lets the short first page's delayed load-more check run, as it would on a device
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
    }

    /**
     * Compares the shown ids with the expected ones as ordered lists, so both the set of orders
     * and their sort order are checked.
     */
    private void waitForIds(String... ids) {
        waitFor(() -> {
            List<String> shown = new ArrayList<>();
            for (OrderManage.MessageJsonBean order : adapter.getData()) {
                shown.add(order.getId());
            }
            return shown.equals(Arrays.asList(ids));
        });
    }

    /** A tap once the screen's tap debounce has passed. */
    private void tap(int id) {
        // One second of looper time lets the debounce from the previous tap expire before this
        // click.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        activity.findViewById(id).performClick();
    }

    private String text(RecyclerView.ViewHolder row, int id) {
        return ((TextView) row.itemView.findViewById(id)).getText().toString();
    }

    @Test
    public void opensOnAllWithTheUsersOrdersAndARowOpensItsDetail() {
        assertTrue(activity.findViewById(R.id.ttbv_all_ordermanage).isSelected());
        waitFor(() -> list.findViewHolderForAdapterPosition(0) != null);
        RecyclerView.ViewHolder row = list.findViewHolderForAdapterPosition(0);
        assertEquals("201903040004", text(row, R.id.tv_number_item_ordermanage));
        assertEquals("2019-03-04", text(row, R.id.tv_time_item_ordermanage));
        assertEquals("已出库", text(row, R.id.tv_state_item_ordermanage));
        row.itemView.performClick();
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(OrderManageDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("201903040004", detail.getStringExtra("id"));
        // The detail intent carries the order's id and its state, and the newest order has state
        // 4.
        assertEquals(4, detail.getIntExtra("state", 0));
    }

    @Test
    public void eachTabListsOnlyItsStateAndIsTheOnlyOneSelected() {
        // Tab 1 lists IDS[3] and tab 4 lists IDS[0]. After each tap, only the tapped tab may be
        // selected.
        for (int tab = 1; tab < TABS.length; tab++) {
            tap(TABS[tab]);
            waitForIds(IDS[4 - tab]);
            for (int other = 0; other < TABS.length; other++) {
                assertEquals(other == tab, activity.findViewById(TABS[other]).isSelected());
            }
        }
        tap(R.id.ttbv_all_ordermanage);
        waitForIds(IDS);
    }

    @Test
    public void keywordSearchAndAllReset() {
        TextView search = activity.findViewById(R.id.tv_search_ordermanage);
        EditText keyword = activity.findViewById(R.id.et_keyword_ordermanage);
        // Only orders 201903030003 and 201903010001 match this keyword. The button then reads the
        // reset label, and pressing it again clears the keyword and brings back all four orders.
        keyword.setText("王");
        search.performClick();
        waitForIds("201903030003", "201903010001");
        assertEquals("全部", search.getText().toString());
        search.performClick();
        waitForIds(IDS);
        assertEquals("", keyword.getText().toString());
        assertEquals("搜索", search.getText().toString());
    }

    @Test
    public void refreshReloadsAndLoadMoreAppendsUntilTheLastPage() {
        JsonArray orders = server.data().getAsJsonArray("orders");
        // Adds twenty copies of the first order, ids 201902010010 to 201902010029, with February
        // times. That makes 24 orders: a first page of 20 (the four March orders and seconds 29
        // down to 14), then 4 more ending with 201902010010 at index 23.
        for (int i = 10; i < 30; i++) {
            JsonObject order = orders.get(0).getAsJsonObject().deepCopy();
            order.addProperty("Id", "2019020100" + i);
            order.addProperty("CreationTime", "2019-02-01T08:00:" + i);
            orders.add(order);
        }
        activity.onRefresh();
        waitFor(() -> adapter.getData().size() == 20);
        // Scrolling to the footer and idling a second lets it request the next page.
        list.scrollToPosition(adapter.getItemCount() - 1);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        waitFor(() -> adapter.getData().size() == 24);
        assertEquals("201902010010", adapter.getData().get(23).getId());
        // A second scroll to the end must leave 24 items, with no further page and no footer row.
        list.scrollToPosition(adapter.getItemCount() - 1);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        waitFor(() -> adapter.getItemCount() == 24);
    }
}
