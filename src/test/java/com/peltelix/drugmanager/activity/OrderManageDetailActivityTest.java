/*
 * Tests the order detail. open logs in, builds the screen for an order id, waits for the info rows
 * and flattens them into "name=info" strings. The first test checks a paid order's rows and its
 * product list, including a served photo. The second checks each state's label and that the
 * receipt-date row appears only for the order in state 4.
 */
package com.peltelix.drugmanager.activity;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.peltelix.drugmanager.R;
import com.peltelix.drugmanager.ServerTest;
import com.peltelix.drugmanager.adapter.NameInfoAdapter;
import com.peltelix.drugmanager.entity.NameInfoItem;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class OrderManageDetailActivityTest extends ServerTest {

    /**
     * Set by each call to open, so the views read afterwards belong to the screen opened last.
     */
    private OrderManageDetailActivity activity;

    /** Opens the order's detail and returns its rows as "name=info". */
    private List<String> open(String id) {
        loginAs("13800000001");
        Intent intent = new Intent(app, OrderManageDetailActivity.class).putExtra("id", id);
        activity = Robolectric.buildActivity(OrderManageDetailActivity.class, intent).setup().get();
        NameInfoAdapter adapter = (NameInfoAdapter) ((RecyclerView) activity.findViewById(R.id.rv_ordermanagedetail)).getAdapter();
        // The rows come from the server, so the adapter stays empty until that answer is bound.
        waitFor(() -> adapter.getItemCount() > 0);
        List<String> rows = new ArrayList<>();
        for (Object item : adapter.getData()) {
            rows.add(((NameInfoItem) item).getName() + "=" + ((NameInfoItem) item).getInfo());
        }
        return rows;
    }

    @Test
    public void showsTheOrderRowsAndItsProductsWithPhotos() {
        assertEquals(Arrays.asList("订单状态=已付款", "创建日期=2019-03-01 09:15:20", "支付方式=银联支付",
                "支付日期=2019-03-01 09:16:02", "支付流水号=UP20190301091602", "患者姓名=王芳",
                "患者身份证=120101198505061234", "民营医院=天津和平医院", "产品公司=天津康宁医药有限公司"), open("201903010001"));
        RecyclerView products = activity.findViewById(R.id.rv_product_ordermanagedetail);
        // Waiting for position 1 makes sure both product rows are laid out before the first is
        // read.
        waitFor(() -> products.findViewHolderForAdapterPosition(1) != null);
        RecyclerView.ViewHolder first = products.findViewHolderForAdapterPosition(0);
        assertEquals("阿莫西林胶囊", ((TextView) first.itemView.findViewById(R.id.tv_name_item_ordermanagedetail)).getText().toString());
        assertEquals("2", ((TextView) first.itemView.findViewById(R.id.tv_count_item_ordermanagedetail)).getText().toString());
        // Uses ShowBigPicOneActivityTest's check that the image view shows the server's picture.
        ShowBigPicOneActivityTest.waitForServedImage(first.itemView.findViewById(R.id.iv_photo_item_ordermanagedetail));
    }

    @Test
    public void stateNamesAndTheReceiptRowOnlyForState4() {
        // Order 201903040004 gets a tenth row for the receipt date, while its payment-method row
        // is present but empty.
        assertEquals(Arrays.asList("订单状态=已出库", "创建日期=2019-03-04 08:05:09", "支付方式=", "支付日期=2019-03-04 08:06",
                "支付流水号=UP20190304080600", "患者姓名=赵敏", "患者身份证=120101199107071234", "民营医院=天津南开医院",
                "产品公司=天津康宁医药有限公司", "收货日期=2019-03-06 15:20:41"), open("201903040004"));
        // Orders in other states keep the nine base rows, and only the state label differs.
        String[][] others = {{"201903020002", "已挂号"}, {"201903030003", "已取药"}};
        for (String[] order : others) {
            List<String> rows = open(order[0]);
            assertEquals("订单状态=" + order[1], rows.get(0));
            assertEquals(9, rows.size());
        }
    }
}
