/*
 * Drives the doctor-pass flow against the server. A logged-in user types a code into the scanner,
 * and the intent the scanner starts is used to build the detail screen. The test checks sample
 * detail rows, approves, and confirms the change in the server's doctors data. The detail's result
 * code is then handed back to the scanner by hand. Finally the same intent is replayed to show
 * that a second approval is refused and leaves the screen open.
 */
package com.peltelix.drugmanager.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.peltelix.drugmanager.R;
import com.peltelix.drugmanager.ServerTest;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

public class DoctorPassDetailActivityTest extends ServerTest {

    /**
     * Returns the info text of the row at this position, waiting first until the RecyclerView has
     * bound a holder for it; before that, findViewHolderForAdapterPosition would give null.
     */
    private static String row(RecyclerView list, int position) {
        waitFor(() -> list.findViewHolderForAdapterPosition(position) != null);
        return ((TextView) list.findViewHolderForAdapterPosition(position).itemView
                .findViewById(R.id.tv_info_item_nameinfo)).getText().toString();
    }

    @Test
    public void passApprovesTheDoctorOnceAndReturnsThroughTheScanner() {
        loginAs("13800000001");
        QRCaptureActivity scanner = QRCaptureActivityTest.openScanner(app);
        QRCaptureActivityTest.typeCode(scanner, "D1001");
        ShadowActivity.IntentForResult started = QRCaptureActivityTest.nextStart(scanner);
        DoctorPassDetailActivity detail = Robolectric.buildActivity(DoctorPassDetailActivity.class, started.intent).setup().get();
        RecyclerView list = (RecyclerView) detail.findViewById(R.id.rv_doctorpass);
        // The detail lists 11 rows, and positions 1, 4 and 10 are checked as samples.
        assertEquals(11, list.getAdapter().getItemCount());
        assertEquals("张明", row(list, 1));
        assertEquals("主任医师", row(list, 4));
        assertEquals("2018-05-06 09:30:00", row(list, 10));

        detail.findViewById(R.id.btn_pass_doctorpass).performClick();
        waitFor(detail::isFinishing);
        assertEquals("审核成功", ShadowToast.getTextOfLatestToast());
        // Approval is read from the server's data: the first doctors row now has Status 1, and its
        // AuditingUser holds the logged-in phone number.
        assertEquals(1, server.rows("doctors").get(0).get("Status").getAsInt());
        assertEquals("13800000001", server.rows("doctors").get(0).get("AuditingUser").getAsString());
        // Delivers the detail's result code to the scanner under the original request code, and
        // the scanner must then finish as well.
        shadowOf(scanner).callOnActivityResult(started.requestCode, shadowOf(detail).getResultCode(), null);
        assertTrue(scanner.isFinishing());

        // A fresh detail is built from the same intent. The doctor is no longer pending, so the
        // click only shows the refusal toast and the screen stays open.
        DoctorPassDetailActivity again = Robolectric.buildActivity(DoctorPassDetailActivity.class, started.intent).setup().get();
        again.findViewById(R.id.btn_pass_doctorpass).performClick();
        waitFor(() -> "该医师不在待审核状态".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(again.isFinishing());
    }
}
