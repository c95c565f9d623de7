/*
 * Tests the home screen's function grid and the all-functions screen that its title button starts
 * for a result. The account's node ids on the server choose which functions appear. openHome logs
 * in and waits for the grid to fill, names reads Function names from the adapter in order, and
 * tapRow scrolls before clicking so the holder exists. The tests cover the ordering and filtering
 * of ids, and a reload after the server's NodeIds change whose list returns to home as an activity
 * result. They also cover the screen each function starts and the path taken when the camera is
 * refused.
 */
package com.peltelix.drugmanager.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;

import com.google.gson.JsonArray;
import com.peltelix.drugmanager.R;
import com.peltelix.drugmanager.ServerTest;
import com.peltelix.drugmanager.adapter.FunctionAdapter;
import com.peltelix.drugmanager.entity.Function;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The home screen and all functions. */
public class HomeTest extends ServerTest {

    /**
     * Reads names from the adapter's data rather than from views, so rows off screen count too;
     * each raw item is cast to Function.
     */
    private static List<String> names(RecyclerView list) {
        List<String> names = new ArrayList<>();
        for (Object function : ((FunctionAdapter) list.getAdapter()).getData()) {
            names.add(((Function) function).getName());
        }
        return names;
    }

    /**
     * Every test starts here. The grid fills asynchronously, so waiting for a non-empty adapter
     * keeps later lookups from seeing an empty grid.
     */
    private MainActivity openHome() {
        loginAs("13800000001");
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView grid = (RecyclerView) home.findViewById(R.id.rv_main);
        waitFor(() -> grid.getAdapter().getItemCount() > 0);
        return home;
    }

    /**
     * Scrolling makes the RecyclerView bind a holder for the position, and idling the main looper
     * lets that layout run. Without both steps, rows past the first screen would have no holder
     * and the click would hit null.
     */
    private static void tapRow(RecyclerView list, int position) {
        list.scrollToPosition(position);
        shadowOf(Looper.getMainLooper()).idle();
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    @Test
    public void homeShowsTheUsersFunctionsInTheServersOrderAndDropsUnknownIds() {
        MainActivity home = openHome();
        RecyclerView grid = (RecyclerView) home.findViewById(R.id.rv_main);
        // Waiting for the first icon's drawable makes sure the grid's image load has finished
        // before the names are read.
        ImageView icon = (ImageView) grid.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.iv_pic_function);
        waitFor(() -> icon.getDrawable() != null);
        List<String> names = names(grid);
        // the account's ids are 3, 2, 4, 5, 10, 8, 11, 12, 9, 13, 6, 1, 7 and 99, which no function has
        assertEquals(Arrays.asList("订单管理", "公告", "库存管理", "销售管理", "产品展示", "行业动态", "搜索医生",
                "附近医院", "医生通行证", "问答", "往来供货单位", "商业模型", "关于我们"), names);
    }

    @Test
    public void allFunctionsReloadsAndHandsTheNewListBackHome() {
        MainActivity home = openHome();
        // The title's right-hand button starts the all-functions screen for a result. Its intent
        // is reused to build that screen and, later, to deliver the result back to home.
        home.findViewById(R.id.tv_right_title).performClick();
        Intent intent = shadowOf(home).getNextStartedActivityForResult().intent;
        FunctionActivity all = Robolectric.buildActivity(FunctionActivity.class, intent).setup().get();
        RecyclerView grid = (RecyclerView) all.findViewById(R.id.rv_function);
        assertEquals(13, grid.getAdapter().getItemCount());
        // Replaces the first user's NodeIds on the server with 13 then 2, so the refresh must
        // yield exactly two functions in that order.
        JsonArray ids = new JsonArray();
        ids.add(13);
        ids.add(2);
        server.rows("users").get(0).add("NodeIds", ids);
        all.onRefresh();
        waitFor(() -> grid.getAdapter().getItemCount() == 2);
        all.onBackPressed();
        // Delivers the all-functions result intent to home by hand. Home must rebuild its grid
        // from the returned list, giving the names for ids 13 and 2 in that order.
        shadowOf(home).receiveResult(intent, Activity.RESULT_OK, shadowOf(all).getResultIntent());
        assertEquals(Arrays.asList("问答", "公告"), names((RecyclerView) home.findViewById(R.id.rv_main)));
    }

    @Test
    public void eachFunctionOpensItsScreen() {
        MainActivity home = openHome();
        home.findViewById(R.id.tv_right_title).performClick();
        FunctionActivity all = Robolectric.buildActivity(FunctionActivity.class,
                shadowOf(home).getNextStartedActivityForResult().intent).setup().get();
        RecyclerView grid = (RecyclerView) all.findViewById(R.id.rv_function);
        // Granting the camera first keeps the doctor-pass row from stopping at a permission
        // request, so each of the 13 taps starts an activity.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        List<String> opened = new ArrayList<>();
        for (int i = 0; i < grid.getAdapter().getItemCount(); i++) {
            tapRow(grid, i);
            Intent next = shadowOf(all).getNextStartedActivity();
            // Records each started component's short class name with the ".activity." part
            // removed, and appends " 16" when the pagetype extra is "16"; for example,
            // ".activity.WebViewActivity" with pagetype 16 becomes "WebViewActivity 16".
            opened.add(next.getComponent().getShortClassName().replace(".activity.", "")
                    + ("16".equals(next.getStringExtra("pagetype")) ? " 16" : ""));
        }
        assertEquals(Arrays.asList("OrderManageActivity", "NoticeActivity", "StockActivity", "SaleCountTypeActivity",
                "ProductActivity", "ArticleActivity", "SearchDoctorActivity", "NearbyHospitalActivity",
                "QRCaptureActivity", "QuestionActivity", "RelativeDownActivity", "WebViewActivity 16",
                "ContactUsActivity"), opened);
    }

    @Test
    public void theDoctorPassAsksForTheCameraAndTellsWhenItIsRefused() {
        MainActivity home = openHome();
        home.findViewById(R.id.tv_right_title).performClick();
        FunctionActivity all = Robolectric.buildActivity(FunctionActivity.class,
                shadowOf(home).getNextStartedActivityForResult().intent).setup().get();
        // Position 8 is the doctor-pass entry. Without a camera grant, the tap asks for CAMERA
        // instead of starting the scanner.
        tapRow((RecyclerView) all.findViewById(R.id.rv_function), 8);
        ShadowActivity.PermissionsRequest request = shadowOf(all).getLastRequestedPermission();
        assertEquals(Manifest.permission.CAMERA, request.requestedPermissions[0]);
        // Answers the request as denied, which must show the permission_camera_never string as a
        // toast.
        all.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals(all.getString(R.string.permission_camera_never), ShadowToast.getTextOfLatestToast());
    }
}
