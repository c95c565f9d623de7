/*
 * Opens an order's detail screen and taps its product photos; each tap starts the full-size
 * picture screen, which is then built from the recorded intent. Beforehand, one product's image
 * name in the server data is changed to a file the server lacks, so that product's load fails.
 * Served images are told apart from the loading and failure images by whether the drawable was
 * created from a resource.
 */
package com.peltelix.drugmanager.activity;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;

import com.google.gson.JsonObject;
import com.peltelix.drugmanager.R;
import com.peltelix.drugmanager.ServerTest;

import org.junit.Test;
import org.robolectric.Robolectric;

public class ShowBigPicOneActivityTest extends ServerTest {

    /** Waits for a bitmap that came from the server: the loading and failure images come from resources. */
    static void waitForServedImage(ImageView view) {
        // Robolectric reports -1 as the resource id of a drawable that was not created from a
        // resource, which is how a downloaded bitmap shows.
        waitFor(() -> view.getDrawable() instanceof BitmapDrawable && shadowOf(view.getDrawable()).getCreatedFromResId() == -1);
    }

    /** Taps the photo of the order detail's product at the position and opens the screen it starts. */
    private ImageView tapPhoto(OrderManageDetailActivity detail, int position) {
        RecyclerView products = detail.findViewById(R.id.rv_product_ordermanagedetail);
        waitFor(() -> products.findViewHolderForAdapterPosition(position) != null);
        products.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.iv_photo_item_ordermanagedetail).performClick();
        Intent intent = shadowOf(detail).getNextStartedActivity();
        return Robolectric.buildActivity(ShowBigPicOneActivity.class, intent).setup().get().findViewById(R.id.pv_showbigpicone);
    }

    @Test
    public void aProductPhotoTapShowsItsImageOrTheFailureImage() {
        JsonObject order = server.rows("orders").get(0);
        // The edit comes before login and before the detail screen is built, so the screen loads
        // the changed row.
        order.getAsJsonArray("Products").get(1).getAsJsonObject().addProperty("HeadImage", "missing.png");
        loginAs("13800000001");
        Intent intent = new Intent(app, OrderManageDetailActivity.class).putExtra("id", order.get("Id").getAsString());
        OrderManageDetailActivity detail = Robolectric.buildActivity(OrderManageDetailActivity.class, intent).setup().get();
        waitForServedImage(tapPhoto(detail, 0));
        ImageView missing = tapPhoto(detail, 1);
        // Once the load of the missing file fails, the view holds the failure drawable from
        // resources.
        waitFor(() -> missing.getDrawable() != null && shadowOf(missing.getDrawable()).getCreatedFromResId() == R.drawable.ic_imgfailed);
    }
}
