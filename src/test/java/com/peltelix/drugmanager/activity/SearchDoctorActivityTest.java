/*
 * Drives the doctor search end to end against the test server. The list first loads for the
 * account's stored area. A two-step area dialog changes the area and empties the list. A hospital
 * is then picked in a child screen started for a result, and that result is fed back by hand so
 * the list reloads and its row opens the detail screen. text and clickRow are package-visible
 * statics that read a view's text and click a laid-out list row.
 */
package com.peltelix.drugmanager.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.peltelix.drugmanager.R;
import com.peltelix.drugmanager.ServerTest;
import com.peltelix.drugmanager.adapter.SearchDoctorAdapter;
import com.peltelix.drugmanager.adapter.SearchDoctorHospitalAdapter;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

public class SearchDoctorActivityTest extends ServerTest {

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    static void clickRow(Activity activity, int listId, int position) {
        RecyclerView list = (RecyclerView) activity.findViewById(listId);
        // A row's view holder exists only once the list has laid that row out, which can lag
        // behind the adapter's data; clicking before then would throw a NullPointerException.
        waitFor(() -> list.findViewHolderForAdapterPosition(position) != null);
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    @Test
    public void pickAreaAndHospitalThenOpenADoctor() {
        loginAs("13800000001");
        Intent start = new Intent(app, SearchDoctorActivity.class).putExtra("type", "0").putExtra("title", "搜索医生");
        SearchDoctorActivity activity = Robolectric.buildActivity(SearchDoctorActivity.class, start).setup().get();
        SearchDoctorAdapter doctors = (SearchDoctorAdapter) ((RecyclerView) activity.findViewById(R.id.rv_searchdoctor)).getAdapter();
        // The account's starting area yields two doctors.
        waitFor(() -> doctors.getData().size() == 2);
        assertEquals("天津市    天津市", text(activity, R.id.tv_area_searchdoctor));

        activity.findViewById(R.id.rl_area_searchdoctor).performClick();
        // The first item click leads to a second dialog, so getLatestAlertDialog is read again for
        // the second click; the label then shows both chosen levels separated by spaces.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        assertEquals("北京市    北京市", text(activity, R.id.tv_area_searchdoctor));
        // Changing the area empties the list at once, before any hospital is chosen.
        assertEquals(0, doctors.getData().size());

        activity.findViewById(R.id.rl_hospital_searchdoctor).performClick();
        // The hospital screen is started for a result, so its intent comes from the for-result
        // queue and that screen is built from it by hand.
        ShadowActivity.IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
        SearchDoctorHospitalActivity hospitals = Robolectric.buildActivity(SearchDoctorHospitalActivity.class, pick.intent).setup().get();
        SearchDoctorHospitalAdapter names = (SearchDoctorHospitalAdapter) ((RecyclerView) hospitals.findViewById(R.id.rv_searchdoctorhospital)).getAdapter();
        waitFor(() -> names.getData().size() == 2);
        ((EditText) hospitals.findViewById(R.id.et_keyword_searchdoctorhospital)).setText("大学");
        // The keyword filters the loaded names with no wait, leaving one of the two hospitals; the
        // assertion reads the adapter's data through its toString.
        assertEquals("[北京大学第一医院]", names.getData().toString());
        clickRow(hospitals, R.id.rv_searchdoctorhospital, 0);
        assertEquals(Activity.RESULT_OK, shadowOf(hospitals).getResultCode());

        // Robolectric does not pass results between activities, so the picker's result intent is
        // delivered to the search screen by hand. The list then reloads for the chosen hospital
        // and holds one doctor.
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK, shadowOf(hospitals).getResultIntent());
        waitFor(() -> doctors.getData().size() == 1);
        clickRow(activity, R.id.rv_searchdoctor, 0);
        Intent next = shadowOf(activity).getNextStartedActivity();
        SearchDoctorDetailActivity detail = Robolectric.buildActivity(SearchDoctorDetailActivity.class, next).setup().get();
        assertEquals("赵强", text(detail, R.id.tv_name_searchdoctordetail));
        assertEquals("主任医师", text(detail, R.id.tv_title_searchdoctordetail));
        assertEquals("北京大学第一医院", text(detail, R.id.tv_hospital_searchdoctordetail));
        assertEquals("擅长\n\n胃肠疾病、消化内镜", text(detail, R.id.tv_goodat_searchdoctordetail));
        assertEquals("简介\n\n消化内科专家。", text(detail, R.id.tv_dec_searchdoctordetail));
        // The photo is checked only for being set, not for what it shows.
        assertNotNull(((ImageView) detail.findViewById(R.id.iv_photo_searchdoctordetail)).getDrawable());
    }
}
