/*
 * Tests the nearby-hospital list. With location granted, a simulated GPS fix orders the six
 * hospitals nearest first. A keyword search then narrows the list, and the result must survive
 * both the delayed fallback and a later fix. A row opens the hospital's detail, which leads on to
 * that hospital's doctors. Without location, the refusal toast shows and, after the fallback
 * delay, all six hospitals still load with zero distances. Row clicks and text reads use
 * SearchDoctorActivityTest's helpers.
 */
package com.peltelix.drugmanager.activity;

import static com.peltelix.drugmanager.activity.SearchDoctorActivityTest.clickRow;
import static com.peltelix.drugmanager.activity.SearchDoctorActivityTest.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;

import com.peltelix.drugmanager.R;
import com.peltelix.drugmanager.ServerTest;
import com.peltelix.drugmanager.adapter.NearbyHospitalAdapter;
import com.peltelix.drugmanager.adapter.SearchDoctorAdapter;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

public class NearbyHospitalActivityTest extends ServerTest {

    private NearbyHospitalActivity open() {
        loginAs("13800000001");
        return Robolectric.buildActivity(NearbyHospitalActivity.class, new Intent().putExtra("title", "附近医院")).setup().get();
    }

    private static NearbyHospitalAdapter hospitals(NearbyHospitalActivity activity) {
        return (NearbyHospitalAdapter) ((RecyclerView) activity.findViewById(R.id.rv_hospital)).getAdapter();
    }

    @Test
    public void nearestFirstThenSearchDetailAndItsDoctors() {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        NearbyHospitalActivity activity = open();
        // A fix at latitude 39.15, longitude 117.15 is pushed through the shadow LocationManager.
        // The list then reloads with six rows, the first at distance "0.39".
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(39.15);
        fix.setLongitude(117.15);
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
        NearbyHospitalAdapter adapter = hospitals(activity);
        waitFor(() -> adapter.getData().size() == 6);
        assertEquals("天津市人民医院", adapter.getData().get(0).getName());
        assertEquals("0.39", adapter.getData().get(0).getDistance());

        ((EditText) activity.findViewById(R.id.et_keyword_hospitalselect)).setText("医科大学");
        activity.findViewById(R.id.tv_search_hospitalselect).performClick();
        // After a search the button's label switches to the reset text, so that change marks the
        // search as done.
        waitFor(() -> "全部".equals(text(activity, R.id.tv_search_hospitalselect)));
        assertEquals(2, adapter.getData().size());
        assertEquals("天津医科大学总医院", adapter.getData().get(0).getName());
        // neither the pending fallback nor a new fix replaces the search results
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(8));
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
        // Waiting for the latest dialog to close lets whatever it covered finish before the row
        // count is checked again.
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertEquals(2, adapter.getData().size());

        // The first search result opens its detail, which is built from the started intent and
        // fills its name, phone and address from the server.
        clickRow(activity, R.id.rv_hospital, 0);
        NearbyHospitalDetaiActivity detail = Robolectric.buildActivity(NearbyHospitalDetaiActivity.class,
                shadowOf(activity).getNextStartedActivity()).setup().get();
        waitFor(() -> "天津医科大学总医院".equals(text(detail, R.id.tv_name_nearbyhospitaldetail)));
        assertEquals("022-60000001", text(detail, R.id.tv_phone_nearbyhospitaldetail));
        assertEquals("天津市和平区鞍山道154号", text(detail, R.id.tv_address_nearbyhospitaldetail));

        // The detail's title button starts the doctor search, which must list two doctors for this
        // hospital.
        detail.findViewById(R.id.tv_right_title).performClick();
        SearchDoctorActivity doctors = Robolectric.buildActivity(SearchDoctorActivity.class,
                shadowOf(detail).getNextStartedActivity()).setup().get();
        SearchDoctorAdapter rows = (SearchDoctorAdapter) ((RecyclerView) doctors.findViewById(R.id.rv_searchdoctor)).getAdapter();
        waitFor(() -> rows.getData().size() == 2);
        assertEquals("张明", rows.getData().get(0).getRealName());
    }

    @Test
    public void withoutPermissionTheMessageShowsAndTheListStillLoads() {
        NearbyHospitalActivity activity = open();
        // The screen asks for both location permissions on start, and both are denied here.
        ShadowActivity.PermissionsRequest asked = shadowOf(activity).getLastRequestedPermission();
        activity.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
                new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        assertEquals(app.getString(R.string.permission_location_never), ShadowToast.getTextOfLatestToast());

        // Idles past the fallback delay. With no fix, the list still loads all six hospitals, and
        // the first shows distance "0.00".
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(8));
        NearbyHospitalAdapter adapter = hospitals(activity);
        waitFor(() -> adapter.getData().size() == 6);
        assertEquals("天津医科大学总医院", adapter.getData().get(0).getName());
        assertEquals("0.00", adapter.getData().get(0).getDistance());
    }
}
