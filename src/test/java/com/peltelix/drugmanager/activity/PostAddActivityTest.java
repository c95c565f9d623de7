/*
 * Tests the courier form for order 201903020002. Submitting refuses each empty field in turn with
 * a toast and keeps the screen open. Once both fields are filled, the screen finishes with
 * RESULT_OK, and the server's second orders row holds the company and number.
 */
package com.peltelix.drugmanager.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.peltelix.drugmanager.R;
import com.peltelix.drugmanager.ServerTest;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

public class PostAddActivityTest extends ServerTest {

    @Test
    public void courierIsRecordedOnTheOrderAndEmptyFieldsAreRefused() {
        loginAs("13800000001");
        Intent intent = new Intent(app, PostAddActivity.class).putExtra("id", "201903020002");
        PostAddActivity activity = Robolectric.buildActivity(PostAddActivity.class, intent).setup().get();
        // Each form row is a group whose second child is its EditText.
        EditText company = (EditText) ((ViewGroup) activity.findViewById(R.id.l_name_postadd)).getChildAt(1);
        EditText number = (EditText) ((ViewGroup) activity.findViewById(R.id.l_number_postadd)).getChildAt(1);

        activity.findViewById(R.id.btn_submit_postadd).performClick();
        assertEquals("请填写快递公司名称", ShadowToast.getTextOfLatestToast());
        company.setText("顺丰速运");
        // A second of looper time passes before each later press, the same pause the order list's
        // tap helper uses for its debounce.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        activity.findViewById(R.id.btn_submit_postadd).performClick();
        assertEquals("请填写快递单号", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());

        number.setText("SF1234567890");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        activity.findViewById(R.id.btn_submit_postadd).performClick();
        waitFor(activity::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        // Index 1 of the server's orders is the row for 201903020002, the id passed in the intent.
        JsonObject order = server.rows("orders").get(1);
        assertEquals("顺丰速运", order.get("PostCompany").getAsString());
        assertEquals("SF1234567890", order.get("PostNumber").getAsString());
    }
}
