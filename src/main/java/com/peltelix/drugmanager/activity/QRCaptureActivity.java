/*
 * Scans barcodes and QR codes from the live camera preview and looks up each decoded code, or a
 * code typed into a dialog, through a network request. onResume builds a fresh CameraManager and
 * opens it once the preview surface exists, creating a CaptureHandler in barcode and QR mode and
 * computing the crop rectangle. A decoded result reaches handleDecode, which beeps and sends the
 * text to queryDoctor; the preview is restarted three seconds after each request finishes. The
 * doctor's status decides between a message and opening the detail screen, whose OK result closes
 * this screen too. An image chosen under request code 100 is decoded on a worker thread that
 * reports back through ScanResultHandler.
 */
package com.peltelix.drugmanager.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.google.zxing.Result;
import com.google.zxing.client.result.ResultParser;
import com.peltelix.drugmanager.R;
import com.peltelix.drugmanager.api.ApiUrls;
import com.peltelix.drugmanager.util.ApiClient;
import com.peltelix.drugmanager.util.JsonParser;
import com.peltelix.drugmanager.util.UserPrefs;
import com.peltelix.drugmanager.cusview.TitleBuilder;
import com.peltelix.drugmanager.entity.DoctorDetail;
import com.peltelix.drugmanager.tools.scan.BeepManager;
import com.peltelix.drugmanager.tools.scan.BitmapLoader;
import com.peltelix.drugmanager.tools.scan.CameraManager;
import com.peltelix.drugmanager.tools.scan.CaptureHandler;
import com.peltelix.drugmanager.tools.scan.InactivityTimer;
import com.peltelix.drugmanager.tools.scan.QrDecoder;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;

public final class QRCaptureActivity extends BaseActivity implements SurfaceHolder.Callback {

    private static final String TAG = QRCaptureActivity.class.getSimpleName();

    /**
     * Created anew in every onResume and closed in onPause, so it is never reused across a pause.
     */
    private CameraManager cameraManager;
    /**
     * Null whenever no camera session is running; onResume and onPause clear it and initCamera2
     * creates it, and the delayed restart checks it before use.
     */
    private CaptureHandler captureHandler;
    private RelativeLayout containerLayout;
    private RelativeLayout cropLayout;
    private InactivityTimer inactivityTimer;
    private BeepManager beepManager;
    private ImageView scanLine;
    private SurfaceView previewView = null;
    /**
     * Stays null until initCropRect runs after the camera opens.
     */
    private Rect cropRect = null;
    /**
     * Mirrors the torch state; onResume clicks the toggle to turn it off when it was left on.
     */
    private boolean flashOn = false;
    /**
     * Written on the main thread in onActivityResult and then read by the decoding worker thread.
     */
    private String photoPath;

    private Button inputButton;
    private ToggleButton lightToggle;
    /**
     * Built lazily on first use and reused after that, so the typed text and listeners persist
     * between openings.
     */
    private AlertDialog inputDialog;

    private String title;
    private int type;

    /**
     * Returns the capture handler, which is null while no camera session is open.
     */
    public Handler getHandler() {
        return captureHandler;
    }

    public CameraManager getCameraManager() {
        return cameraManager;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_capture;
    }

    @Override
    protected void initViews() {
    }

    @Override
    protected void initListeners() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        title = getIntent().getStringExtra("title");
        type = getIntent().getIntExtra("type", -1);
        // Keeps the display awake for the whole time this window is shown, so the preview does not
        // dim while aiming.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        new TitleBuilder(this).setLeftImage(R.drawable.ic_back).setTitleText(title).build();
        previewView = (SurfaceView) findViewById(R.id.capture_preview);
        containerLayout = (RelativeLayout) findViewById(R.id.capture_container);
        cropLayout = (RelativeLayout) findViewById(R.id.capture_crop_view);
        scanLine = (ImageView) findViewById(R.id.capture_scan_line);
        inputButton = (Button) findViewById(R.id.btn_input_capture);
        lightToggle = (ToggleButton) findViewById(R.id.tb_light_capture);
        inactivityTimer = new InactivityTimer(this);
        beepManager = new BeepManager(this);
        // Moves the scan line from the top of its parent down to 90% of the parent's height over
        // 4.5 seconds, with a repeat count of -1 meaning it repeats without end, and RESTART
        // jumping it back to the top each time.
        TranslateAnimation animation = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT, 0.0f,
                Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT, 0.9f);
        animation.setDuration(4500);
        animation.setRepeatCount(-1);
        animation.setRepeatMode(Animation.RESTART);
        scanLine.startAnimation(animation);
        inputButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showInputDialog();
            }
        });
        lightToggle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each click flips the torch and swaps the icon; setCompoundDrawables draws with
                // the drawable's own bounds, so the bounds are first set to its minimum size.
                if (flashOn) {
                    cameraManager.setTorch(false);
                    flashOn = false;
                    Drawable lightDrawable = getResources().getDrawable(R.drawable.scan_light_off);
                    lightDrawable.setBounds(0, 0, lightDrawable.getMinimumWidth(), lightDrawable.getMinimumHeight());
                    lightToggle.setCompoundDrawables(null, lightDrawable, null, null);
                } else {
                    cameraManager.setTorch(true);
                    flashOn = true;
                    Drawable lightDrawable = getResources().getDrawable(R.drawable.scan_light_on);
                    lightDrawable.setBounds(0, 0, lightDrawable.getMinimumWidth(), lightDrawable.getMinimumHeight());
                    lightToggle.setCompoundDrawables(null, lightDrawable, null, null);
                }
            }
        });
    }

    /**
     * Static, with only a weak reference to the activity, so queued messages from the
     * image-decoding thread do not keep the activity alive. what 200 shows the decoded text
     * carried in obj, and what 300 reports a failed image.
     */
    static class ScanResultHandler extends Handler {
        private WeakReference<Activity> activityRef;

        public ScanResultHandler(Activity activity) {
            activityRef = new WeakReference<>(activity);
        }
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 200:
                    Toast.makeText(activityRef.get(), "解析成功，结果为：" + msg.obj, Toast.LENGTH_SHORT).show();
                    break;
                case 300:
                    Toast.makeText(activityRef.get(), "解析图片失败", Toast.LENGTH_SHORT).show();
                    break;
            }
            super.handleMessage(msg);
        }
    }

    /**
     * Built during field initialisation on the thread that creates the activity, so its messages
     * are handled on that thread's looper.
     */
    private Handler handler = new ScanResultHandler(this);
    /**
     * True between surfaceCreated and surfaceDestroyed; onResume uses it to open the camera at
     * once or to wait for the surface callback.
     */
    private boolean hasSurface = false;

    @Override
    protected void onResume() {
        super.onResume();

        cameraManager = new CameraManager(getApplication());
        captureHandler = null;
        // The new camera starts with the torch off, so the toggle is set back to off to match.
        if (flashOn) {
            lightToggle.performClick();
        }

        // A surface that survived the pause can be used right away; otherwise the callback is
        // registered and surfaceCreated opens the camera.
        if (hasSurface) {
            initCamera2(previewView.getHolder());
        } else {
            previewView.getHolder().addCallback(this);
        }
        inactivityTimer.onResume();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    protected void onPause() {
        // Clearing the handler to null also makes any pending delayed restart do nothing.
        if (captureHandler != null) {
            captureHandler.quitSynchronously();
            captureHandler = null;
        }
        inactivityTimer.onPause();
        beepManager.close();
        cameraManager.closeDriver();
        // The callback is removed only when no surface was created; once it has been, it stays
        // registered so surfaceDestroyed can reset hasSurface.
        if (!hasSurface) {
            previewView.getHolder().removeCallback(this);
        }
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        inactivityTimer.shutdown();
        super.onDestroy();
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        if (holder == null) {
            Log.e(TAG, "*** WARNING *** surfaceCreated() gave us a null surface!");
        }
        // The flag guard stops a second surfaceCreated from opening the camera twice.
        if (!hasSurface) {
            hasSurface = true;
            initCamera2(holder);
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder surfaceHolder) {
        hasSurface = false;
    }

    @Override
    public void surfaceChanged(SurfaceHolder surfaceHolder, int format, int width, int height) {
    }

    /**
     * With a network connection the decoded text is looked up, and that request's onFinish
     * restarts scanning; without one, scanning restarts after the same three-second delay.
     */
    public void handleDecode(Result rawResult, Bundle bundle) {
        inactivityTimer.onActivity();
        beepManager.playBeepSoundAndVibrate();
        if (checkNetwork()) {
            queryDoctor(rawResult.getText());
        } else {
            restartPreviewDelayed();
        }
    }

    /**
     * Sends the stored phone, phone code, scanned code and a fixed AppId. If checkStatus accepts
     * the reply, MessageJson status 1 to 4 each shows its own message, status 0 saves the returned
     * token and opens DoctorPassDetailActivity with request code 0, and any other status does
     * nothing.
     */
    private void queryDoctor(String code) {
        showProgress();
        Map<String, String> params = new HashMap<>();
        params.put("Phone", UserPrefs.getPhone(this));
        params.put("PhoneCode", UserPrefs.getPhoneCode(this));
        params.put("Code", code);
        params.put("AppId", "7");
        ApiClient.request(this, ApiUrls.getDoctorByCodeUrl(), params, this,
                new ApiClient.ResponseCallback() {
                    @Override
                    public void onSuccess(String response) {
                        DoctorDetail doctorDetail = JsonParser.fromJson(response, DoctorDetail.class);
                        if (checkStatus(doctorDetail.getStatus(), doctorDetail.getMessage())) {
                            if (doctorDetail.getMessageJson().getStatus() == 1) {
                                showToast("该医师已通过审核！");
                            } else if (doctorDetail.getMessageJson().getStatus() == 2) {
                                showToast("该医师身份已被冻结，无法进行审核操作！");
                            } else if (doctorDetail.getMessageJson().getStatus() == 3) {
                                showToast("您无权限对医师进行解冻操作！");
                            } else if (doctorDetail.getMessageJson().getStatus() == 4) {
                                showToast("医师身份已被拒绝解冻，您无权限进行审核操作！");
                            } else if (doctorDetail.getMessageJson().getStatus() == 0) {
                                UserPrefs.saveToken(QRCaptureActivity.this, doctorDetail.getToken());
                                Intent intent = new Intent(QRCaptureActivity.this, DoctorPassDetailActivity.class);
                                intent.putExtra("bean", doctorDetail.getMessageJson());
                                startActivityForResult(intent, 0);
                            }
                        }
                    }

                    // Runs the delayed preview restart and hides the progress dialog once the
                    // request ends.
                    @Override
                    public void onFinish() {
                        restartPreviewDelayed();
                        dismissProgress();
                    }

                    @Override
                    public void onError(Exception e, int errorCode) {
                        showError(e, errorCode);
                    }
                });
    }

    /**
     * The Handler is created on the calling thread and runs the task after 3000 ms; captureHandler
     * is read only when it fires, so a pause in between skips the restart.
     */
    private void restartPreviewDelayed() {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (captureHandler != null) {
                    captureHandler.restartPreviewAndDecode();
                }
            }
        }, 3000);
    }

    /**
     * A null holder throws, and an already open camera returns early so a late surface callback
     * cannot open it twice. Any IOException or RuntimeException while opening, building the
     * handler or computing the crop area shows the error dialog.
     */
    private void initCamera2(SurfaceHolder holder) {
        if (holder == null) {
            throw new IllegalStateException("No SurfaceHolder provided");
        }
        if (cameraManager.isOpen()) {
            Log.w(TAG, "initCamera() while already open -- late SurfaceView callback?");
            return;
        }
        try {
            cameraManager.openDriver(holder);
            // onResume sets the handler to null, so a new one is created for each camera session.
            if (captureHandler == null) {
                captureHandler = new CaptureHandler(this, cameraManager, CaptureHandler.BARCODE_MODE | CaptureHandler.QRCODE_MODE);
            }
            initCropRect();
        } catch (IOException ioe) {
            Log.w(TAG, ioe);
            showCameraError();
        } catch (RuntimeException e) {
            Log.w(TAG, "Unexpected error initializing camera", e);
            showCameraError();
        }
    }

    /**
     * Both the OK button and cancelling the dialog finish the activity, since scanning cannot go
     * on without the camera.
     */
    private void showCameraError() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(getString(R.string.app_name));
        builder.setMessage("相机打开出错，请稍后重试");
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int which) {
                finish();
            }
        });
        builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialogInterface) {
                finish();
            }
        });
        builder.show();
    }

    public Rect getCropRect() {
        return cropRect;
    }

    /**
     * 将扫描框在界面中的位置换算为相机预览中的区域
     */
    private void initCropRect() {
        int cameraWidth = cameraManager.getCameraResolution().y;
        int cameraHeight = cameraManager.getCameraResolution().x;
        int[] location = new int[2];
        cropLayout.getLocationInWindow(location);
        int cropLeft = location[0];
        // getLocationInWindow measures from the window's top, so the status bar height is taken
        // off the y position.
        int cropTop = location[1] - getStatusBarHeight();
        int cropWidth = cropLayout.getWidth();
        int cropHeight = cropLayout.getHeight();
        int containerWidth = containerLayout.getWidth();
        int containerHeight = containerLayout.getHeight();
        // Multiplying before dividing keeps precision that integer division would lose if the
        // ratio were taken first.
        int x = cropLeft * cameraWidth / containerWidth;
        int y = cropTop * cameraHeight / containerHeight;
        int width = cropWidth * cameraWidth / containerWidth;
        int height = cropHeight * cameraHeight / containerHeight;
        cropRect = new Rect(x, y, width + x, height + y);
    }

    /**
     * Looks up the platform's internal status_bar_height dimension id by reflection and converts
     * it to pixels; any failure along the way leaves the result at 0.
     */
    private int getStatusBarHeight() {
        Class<?> c = null;
        Object obj = null;
        Field field = null;
        int x = 0, statusBarHeight = 0;
        try {
            c = Class.forName("com.android.internal.R$dimen");
            obj = c.newInstance();
            field = c.getField("status_bar_height");
            x = Integer.parseInt(field.get(obj).toString());
            statusBarHeight = getResources().getDimensionPixelSize(x);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return statusBarHeight;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 0 is the doctor detail screen; when it returns OK, this screen passes OK on
        // to its own caller and closes.
        if (requestCode == 0 && resultCode == RESULT_OK) {
            setResult(RESULT_OK);
            finish();
        }
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 100:
                    // Reads the file path from the DATA column of the picked image's content Uri;
                    // photoPath keeps its old value when the cursor has no row.
                    ContentResolver resolver = getContentResolver();
                    Cursor cursor = resolver.query(data.getData(), null, null, null, null);
                    if (cursor.moveToFirst()) {
                        this.photoPath = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));
                    }
                    cursor.close();
                    final ProgressDialog progressDialog = new ProgressDialog(this);
                    progressDialog.setMessage("正在扫描...");
                    progressDialog.setCancelable(false);
                    progressDialog.show();
                    // Loading and decoding run off the main thread, and the outcome is posted to
                    // the handler as what 200 or 300.
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            Bitmap bitmap = BitmapLoader.loadBitmap(photoPath);
                            Result result = new QrDecoder(QRCaptureActivity.this).decode(bitmap);
                            if (result != null) {
                                Message msg = handler.obtainMessage();
                                msg.what = 200;
                                msg.obj = ResultParser.parseResult(result).toString();
                                handler.sendMessage(msg);
                            } else {
                                Message msg = handler.obtainMessage();
                                msg.what = 300;
                                handler.sendMessage(msg);
                            }
                            progressDialog.dismiss();
                        }
                    }).start();
                    break;
            }
        }
    }

    /**
     * 弹出输入代码对话框
     */
    private void showInputDialog() {
        // The dialog is built only once; later calls reuse it and show it only when it is not
        // already visible.
        if (inputDialog == null) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            View view = LayoutInflater.from(this).inflate(R.layout.view_dialog_input_scan, null);
            builder.setView(view);
            final EditText inputEditText = (EditText) view.findViewById(R.id.et_view_dialog_input_scan);
            builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    String code = inputEditText.getText().toString().trim();
                    // An empty code shows a prompt and keeps the dialog open by passing false to
                    // forceDismiss.
                    if (TextUtils.isEmpty(code)) {
                        showToast("请输入医生ID");
                        forceDismiss((Dialog) dialog, false);
                    } else {
                        forceDismiss((Dialog) dialog, true);
                        if (checkNetwork()) {
                            queryDoctor(code);
                            // The input is cleared only when a query is actually sent, so the
                            // typed code is still there after a failed network check.
                            inputEditText.setText("");
                        }
                    }
                }
            });
            builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    forceDismiss((Dialog) dialog, true);
                }
            });
            inputDialog = builder.create();
        }
        if (!inputDialog.isShowing()) {
            inputDialog.show();
        }
    }

    /**
     * 通过反射修改对话框的显示状态，以控制点击按钮后是否关闭
     */
    private void forceDismiss(Dialog dialog, boolean isDismiss) {
        try {
            Field field = dialog.getClass().getSuperclass().getDeclaredField("mShowing");
            field.setAccessible(true);
            field.set(dialog, isDismiss);
            dialog.dismiss();
        } catch (Exception e) {
        }
    }
}
