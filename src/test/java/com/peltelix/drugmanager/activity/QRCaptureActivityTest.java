/*
 * Exercises the scanner screen through its four inputs: a camera preview frame, a code typed into
 * the input dialog, an image picked from the gallery, and the torch toggle. openScanner grants the
 * camera permission before setup. surfaceCreated fires the preview callbacks so the camera manager
 * opens its camera. frame paints a code into an NV21 buffer where the crop rect will find it.
 * Typed and scanned codes end in a lookup whose outcome is read back as a toast or as the started
 * pass-detail intent. Both are waited for because they arrive only after a while.
 */
package com.peltelix.drugmanager.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Rect;
import android.hardware.Camera;
import android.net.Uri;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.EditText;
import android.widget.ToggleButton;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.peltelix.drugmanager.R;
import com.peltelix.drugmanager.ServerTest;
import com.peltelix.drugmanager.entity.DoctorDetail;
import com.peltelix.drugmanager.tools.scan.CameraManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.fakes.BaseCursor;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;

import javax.imageio.ImageIO;

public class QRCaptureActivityTest extends ServerTest {

    static QRCaptureActivity openScanner(Application app) {
        // The permission is granted on the app shadow before setup, so the screen already holds
        // camera access when it starts.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        return Robolectric.buildActivity(QRCaptureActivity.class).setup().get();
    }

    static void typeCode(QRCaptureActivity activity, String code) {
        activity.findViewById(R.id.btn_input_capture).performClick();
        // The input button opens an AlertDialog, and the latest dialog is taken to be that one, so
        // no other dialog may open between the click and this line.
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.et_view_dialog_input_scan)).setText(code);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    static ShadowActivity.IntentForResult nextStart(Activity activity) {
        // A one-slot array lets the lambda hand the found intent out, because a lambda can only
        // capture effectively final locals. getNextStartedActivityForResult removes the entry it
        // returns, so the intent must be kept the first time it is non-null.
        ShadowActivity.IntentForResult[] started = new ShadowActivity.IntentForResult[1];
        waitFor(() -> (started[0] = shadowOf(activity).getNextStartedActivityForResult()) != null);
        return started[0];
    }

    private static void toastShown(String text) {
        waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** Lets the preview surface appear, as the system does; answers the camera it opened. */
    private static Camera surfaceCreated(QRCaptureActivity activity) throws Exception {
        SurfaceView preview = (SurfaceView) activity.findViewById(R.id.capture_preview);
        ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf(preview).getFakeSurfaceHolder();
        // The callback list is copied before the loop, so a callback that adds or removes
        // callbacks while handling surfaceCreated cannot disturb the iteration.
        for (SurfaceHolder.Callback callback : new ArrayList<>(holder.getCallbacks())) {
            callback.surfaceCreated(holder);
        }
        // The camera the manager opened is read from its private field by reflection, so renaming
        // that field in CameraManager breaks this helper.
        Field camera = CameraManager.class.getDeclaredField("camera");
        camera.setAccessible(true);
        return (Camera) camera.get(activity.getCameraManager());
    }

    private static BitMatrix qrCode(String text) throws Exception {
        // The 200x200 size matches the square that frame draws around the crop rect's centre.
        return new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 200, 200);
    }

    /** A 640x480 NV21 preview frame that, turned upright, shows the code in the crop rect. */
    private static byte[] frame(BitMatrix code, Rect crop) {
        // NV21 holds a full-size luma plane followed by a half-size interleaved chroma plane, so
        // 640*480*3/2 = 460800 bytes. Only the luma part is written; chroma stays zero.
        byte[] frame = new byte[640 * 480 * 3 / 2];
        for (int y = 0; y < 480; y++) {
            for (int x = 0; x < 640; x++) {
                // The landscape frame is turned upright for decoding, so frame pixel (x, y) lands
                // at upright column 479 - y and row x. Subtracting centre - 100 centres the
                // 200-pixel code on the crop rect. For a crop centre of (240, 320), frame pixel
                // (220, 339) gives column 479-339-140 = 0 and row 220-220 = 0, the code's top-left
                // pixel.
                int column = 479 - y - (crop.centerX() - 100);
                int row = x - (crop.centerY() - 100);
                boolean dark = column >= 0 && row >= 0 && column < 200 && row < 200 && code.get(column, row);
                // Dark modules become luma 0 and every other pixel 255, giving the decoder full
                // contrast.
                frame[x + y * 640] = (byte) (dark ? 0 : 255);
            }
        }
        return frame;
    }

    @Test
    public void codeInTheCameraPreviewOpensTheDoctorsPass() throws Exception {
        loginAs("13800000001");
        QRCaptureActivity activity = openScanner(app);
        Camera camera = surfaceCreated(activity);
        // The frame is built against the screen's own crop rect, so the code lands inside it
        // wherever the screen places that rect.
        shadowOf(camera).invokePreviewCallback(frame(qrCode("D1001"), activity.getCropRect()));
        ShadowActivity.IntentForResult started = nextStart(activity);
        assertEquals(DoctorPassDetailActivity.class.getName(), started.intent.getComponent().getClassName());
        assertEquals(0, started.requestCode);
        DoctorDetail.MessageJsonBean doctor = started.intent.getParcelableExtra("bean");
        assertEquals("张明", doctor.getRealName());
        assertEquals(server.baseUrl() + "/files/doctor-head.png", doctor.getHeadImageUrl());
    }

    @Test
    public void typedCodeFindsTheDoctorOrShowsWhyNot() {
        loginAs("13800000001");
        QRCaptureActivity activity = openScanner(app);
        // Each typed code waits for its own toast before the next is typed, so a slow reply is not
        // mistaken for the next one's.
        typeCode(activity, "X0000");
        toastShown("未找到该医生，请核对医生ID");
        typeCode(activity, "D1002");
        toastShown("该医师已通过审核！");
        // The spaces around the code check that the typed text is trimmed before the lookup.
        typeCode(activity, " D1001 ");
        assertEquals("13900000011", nextStart(activity).intent.<DoctorDetail.MessageJsonBean>getParcelableExtra("bean").getPhone());
    }

    @Test
    public void codeInAPickedImageIsRead() throws Exception {
        QRCaptureActivity activity = openScanner(app);
        BitMatrix code = qrCode("D1001");
        // The bit matrix is copied pixel for pixel into an RGB image: set bits black (0), all
        // others white (0xFFFFFF).
        BufferedImage image = new BufferedImage(200, 200, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < 200; x++) {
            for (int y = 0; y < 200; y++) {
                image.setRGB(x, y, code.get(x, y) ? 0 : 0xFFFFFF);
            }
        }
        final File file = new File(app.getCacheDir(), "code.png");
        ImageIO.write(image, "png", file);
        Uri picked = Uri.parse("content://gallery/images/7");
        // The resolver answers the picked URI with a cursor whose first row's column 0 holds the
        // path of the PNG just written, so the screen resolves the gallery URI to that file. close
        // does nothing, and the same cursor serves both picks below.
        shadowOf(activity.getContentResolver()).setCursor(picked, new BaseCursor() {
            @Override
            public boolean moveToFirst() {
                return true;
            }

            @Override
            public int getColumnIndex(String column) {
                return 0;
            }

            @Override
            public String getString(int column) {
                return file.getPath();
            }

            @Override
            public void close() {
            }
        });
        // Request code 100 is delivered as a gallery-pick result, and the screen then shows a
        // dialog while it decodes.
        activity.onActivityResult(100, Activity.RESULT_OK, new Intent().setData(picked));
        // The latest dialog is taken to be the scanning dialog, so it must be read right after the
        // result call.
        Dialog scanning = ShadowDialog.getLatestDialog();
        waitFor(() -> !scanning.isShowing());
        toastShown("解析成功，结果为：D1001");

        // An all-black image of the same size overwrites the file, so the second pick holds no
        // code and must end in the failure toast.
        ImageIO.write(new BufferedImage(200, 200, BufferedImage.TYPE_INT_RGB), "png", file);
        activity.onActivityResult(100, Activity.RESULT_OK, new Intent().setData(picked));
        toastShown("解析图片失败");
    }

    @Test
    public void torchFollowsTheToggle() throws Exception {
        QRCaptureActivity activity = openScanner(app);
        Camera camera = surfaceCreated(activity);
        Camera.Parameters parameters = camera.getParameters();
        // The camera's supported flash modes are set to off and torch before the toggle is tapped,
        // so torch is among the modes the screen can choose.
        parameters.set("flash-mode-values", "off,torch");
        camera.setParameters(parameters);
        ToggleButton toggle = (ToggleButton) activity.findViewById(R.id.tb_light_capture);
        toggle.performClick();
        assertEquals("torch", camera.getParameters().getFlashMode());
        // Index 1 of getCompoundDrawables is the top drawable, and its resource id shows which
        // icon the toggle displays.
        assertEquals(R.drawable.scan_light_on, shadowOf(toggle.getCompoundDrawables()[1]).getCreatedFromResId());
        toggle.performClick();
        assertEquals("off", camera.getParameters().getFlashMode());
        assertEquals(R.drawable.scan_light_off, shadowOf(toggle.getCompoundDrawables()[1]).getCreatedFromResId());
    }
}
