/*
 * Runs the scan loop between the main thread and a private decode thread. The constructor starts
 * the preview and requests the first frame, which the camera delivers to decodeHandler. decode
 * then crops and reads the frame off the main thread and posts DECODE_SUCCEEDED or DECODE_FAILED
 * back to this handler. A failure requests the next frame while the state is PREVIEW. A success
 * moves to SUCCESS and calls the activity, and scanning stays paused until restartPreviewAndDecode
 * is called. quitSynchronously sets DONE, stops the preview and ends the decode thread.
 */
package com.peltelix.drugmanager.tools.scan;

import android.graphics.Rect;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.peltelix.drugmanager.activity.QRCaptureActivity;

import java.util.EnumMap;
import java.util.EnumSet;
import java.util.Map;
import java.util.Set;

/**
 * ---* @Description:扫描界面的消息处理：在解码线程中解析相机预览帧（只取扫描框内的部分），
 * 成功后回调 QRCaptureActivity.handleDecode，失败则请求下一帧
 * ---*@PackAge:com.peltelix.drugmanager.tools.scan
 */
public final class CaptureHandler extends Handler {

    /** Bits of the decode mode: one-dimensional bar codes and QR codes. */
    public static final int BARCODE_MODE = 0x100;
    /**
     * The two bits can be combined; a mode of BARCODE_MODE | QRCODE_MODE (0x300) reads both kinds.
     */
    public static final int QRCODE_MODE = 0x200;

    private static final int DECODE = 1;
    private static final int DECODE_SUCCEEDED = 2;
    private static final int DECODE_FAILED = 3;

    /**
     * PREVIEW means frames are being requested, SUCCESS means paused after a result, and DONE
     * means shut down.
     */
    private enum State {PREVIEW, SUCCESS, DONE}

    private final QRCaptureActivity activity;
    private final CameraManager cameraManager;
    private final HandlerThread decodeThread;
    private final Handler decodeHandler;
    /**
     * Used only on the decode thread, one frame at a time.
     */
    private final MultiFormatReader reader = new MultiFormatReader();
    private State state;

    public CaptureHandler(QRCaptureActivity activity, CameraManager cameraManager, int decodeMode) {
        this.activity = activity;
        this.cameraManager = cameraManager;
        Set<BarcodeFormat> formats = EnumSet.noneOf(BarcodeFormat.class);
        if ((decodeMode & BARCODE_MODE) != 0) {
            formats.addAll(EnumSet.of(BarcodeFormat.UPC_A, BarcodeFormat.UPC_E, BarcodeFormat.EAN_13,
                    BarcodeFormat.EAN_8, BarcodeFormat.CODE_39, BarcodeFormat.CODE_93, BarcodeFormat.CODE_128,
                    BarcodeFormat.ITF, BarcodeFormat.CODABAR));
        }
        if ((decodeMode & QRCODE_MODE) != 0) {
            formats.add(BarcodeFormat.QR_CODE);
        }
        Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
        hints.put(DecodeHintType.POSSIBLE_FORMATS, formats);
        hints.put(DecodeHintType.CHARACTER_SET, "UTF-8");
        reader.setHints(hints);
        decodeThread = new HandlerThread("decode");
        decodeThread.start();
        decodeHandler = new Handler(decodeThread.getLooper()) {
            @Override
            public void handleMessage(Message message) {
                if (message.what == DECODE) {
                    decode((byte[]) message.obj, message.arg1, message.arg2);
                }
            }
        };
        // Starting in SUCCESS lets restartPreviewAndDecode pass its guard, switch to PREVIEW and
        // request the first frame.
        state = State.SUCCESS;
        cameraManager.startPreview();
        restartPreviewAndDecode();
    }

    @Override
    public void handleMessage(Message message) {
        if (message.what == DECODE_SUCCEEDED) {
            state = State.SUCCESS;
            activity.handleDecode((Result) message.obj, message.getData());
        } else if (message.what == DECODE_FAILED && state == State.PREVIEW) {
            cameraManager.requestPreviewFrame(decodeHandler, DECODE);
        }
    }

    /**
     * Runs on the decode thread. The frame comes in the camera's landscape orientation: turned a
     * quarter clockwise it matches the portrait screen, which the crop rect is measured on.
     */
    private void decode(byte[] data, int width, int height) {
        // Turns the frame a quarter clockwise, so the old width becomes the new height. Source
        // pixel (x, y) lands at row x, column height-1-y; with width 4 and height 2, pixel (0, 0)
        // goes to index 1, the top-right corner. Only the first width*height bytes, the luminance
        // plane, are read.
        byte[] rotated = new byte[width * height];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                rotated[x * height + height - y - 1] = data[x + y * width];
            }
        }
        Rect rect = activity.getCropRect();
        Result result = null;
        if (rect != null) {
            try {
                // The rotated buffer is height pixels wide and width pixels tall, and the crop
                // rect is read in those portrait coordinates.
                result = reader.decodeWithState(new BinaryBitmap(new HybridBinarizer(new PlanarYUVLuminanceSource(
                        rotated, height, width, rect.left, rect.top, rect.width(), rect.height(), false))));
            } catch (ReaderException e) {
                // nothing in this frame
            } finally {
                // Resetting after every attempt keeps state from one frame out of the next.
                reader.reset();
            }
        }
        if (result != null) {
            // The message targets this handler, so the result is handled on the main thread, not
            // the decode thread.
            Message.obtain(this, DECODE_SUCCEEDED, result).sendToTarget();
        } else {
            Message.obtain(this, DECODE_FAILED).sendToTarget();
        }
    }

    public void quitSynchronously() {
        // DONE is set first so that a failure message already in flight does not request another
        // frame.
        state = State.DONE;
        cameraManager.stopPreview();
        decodeThread.quit();
        try {
            // Waits at most 500 ms for the decode thread to end.
            decodeThread.join(500L);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        // Results already queued are discarded so the activity gets no callback after quitting.
        removeMessages(DECODE_SUCCEEDED);
        removeMessages(DECODE_FAILED);
    }

    /**
     * After a decoded code: asks for frames again.
     */
    public void restartPreviewAndDecode() {
        // Does nothing while frames are already being requested or after quit.
        if (state == State.SUCCESS) {
            state = State.PREVIEW;
            cameraManager.requestPreviewFrame(decodeHandler, DECODE);
        }
    }
}
