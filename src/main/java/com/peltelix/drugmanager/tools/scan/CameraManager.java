/*
 * Owns the single back camera used for scanning and guards it with synchronized methods, since
 * both the scan screen and the capture handler call in. The expected order is openDriver,
 * startPreview, any number of requestPreviewFrame calls, stopPreview, then closeDriver. The
 * previewing flag makes start and stop idempotent and keeps frame requests away from a stopped
 * preview. The preview size read at open is passed with every frame so the decoder knows the
 * buffer's dimensions.
 */
package com.peltelix.drugmanager.tools.scan;

import android.content.Context;
import android.graphics.Point;
import android.hardware.Camera;
import android.os.Handler;
import android.view.SurfaceHolder;

import java.io.IOException;
import java.util.List;

/**
 * ---* @Description:相机管理：打开/关闭相机、闪光灯、预览，并把预览帧交给解码线程
 * ---*@PackAge:com.peltelix.drugmanager.tools.scan
 */
public final class CameraManager {

    private Camera camera;
    private Point cameraResolution;
    private boolean previewing;

    public CameraManager(Context context) {
    }

    public synchronized boolean isOpen() {
        return camera != null;
    }

    /**
     * Opens the back camera on the holder's surface. The preview is turned a quarter for the
     * portrait screen; the resolution stays the camera's own (landscape) preview size.
     */
    public synchronized void openDriver(SurfaceHolder holder) throws IOException {
        if (camera == null) {
            // Camera.open() returns null when the device has no back-facing camera.
            camera = Camera.open();
            if (camera == null) {
                throw new IOException("Camera.open() failed");
            }
        }
        camera.setPreviewDisplay(holder);
        // This rotates only what the screen shows; frame data still arrives in the sensor's
        // landscape layout.
        camera.setDisplayOrientation(90);
        Camera.Size size = camera.getParameters().getPreviewSize();
        cameraResolution = new Point(size.width, size.height);
    }

    public synchronized void closeDriver() {
        if (camera != null) {
            camera.release();
            camera = null;
            // Cleared so a later open followed by startPreview really starts the new camera's
            // preview.
            previewing = false;
        }
    }

    /**
     * Switches the torch when the camera offers that flash mode; otherwise nothing changes.
     */
    public synchronized void setTorch(boolean on) {
        if (camera == null) {
            return;
        }
        Camera.Parameters parameters = camera.getParameters();
        String mode = on ? Camera.Parameters.FLASH_MODE_TORCH : Camera.Parameters.FLASH_MODE_OFF;
        List<String> modes = parameters.getSupportedFlashModes();
        if (modes != null && modes.contains(mode)) {
            parameters.setFlashMode(mode);
            camera.setParameters(parameters);
        }
    }

    public synchronized void startPreview() {
        if (camera != null && !previewing) {
            camera.startPreview();
            previewing = true;
        }
    }

    public synchronized void stopPreview() {
        if (camera != null && previewing) {
            // Dropping the pending one-shot callback keeps a frame from being delivered after the
            // preview stops.
            camera.setOneShotPreviewCallback(null);
            camera.stopPreview();
            previewing = false;
        }
    }

    /**
     * The next preview frame goes to handler as message what: obj the data, arg1/arg2 the
     * resolution's width and height.
     */
    public synchronized void requestPreviewFrame(final Handler handler, final int what) {
        // When the camera is closed or not previewing, the request is ignored and no message is
        // ever sent.
        if (camera != null && previewing) {
            camera.setOneShotPreviewCallback(new Camera.PreviewCallback() {
                @Override
                public void onPreviewFrame(byte[] data, Camera camera) {
                    handler.obtainMessage(what, cameraResolution.x, cameraResolution.y, data).sendToTarget();
                }
            });
        }
    }

    /**
     * This is null until openDriver has run.
     */
    public Point getCameraResolution() {
        return cameraResolution;
    }
}
