/*
 * Finishes the scan activity after five minutes without a call to onActivity. One Runnable is kept
 * on a Handler; each activity call removes and reposts it, and pausing or shutting down only
 * removes it.
 */
package com.peltelix.drugmanager.tools.scan;

import android.app.Activity;
import android.os.Handler;

/**
 * ---* @Description:扫描界面一段时间无操作后自动关闭
 * ---*@PackAge:com.peltelix.drugmanager.tools.scan
 */
public final class InactivityTimer {

    /**
     * 5 × 60 × 1000 = 300,000 ms.
     */
    private static final long INACTIVITY_DELAY_MS = 5 * 60 * 1000L;

    /**
     * The no-argument Handler binds to the creating thread's looper, so the timer must be built on
     * a thread with a looper, such as the main thread.
     */
    private final Handler handler = new Handler();
    private final Runnable finishTask;

    public InactivityTimer(final Activity activity) {
        finishTask = new Runnable() {
            @Override
            public void run() {
                activity.finish();
            }
        };
    }

    /** Starts the wait again. */
    public void onActivity() {
        // Removing first keeps at most one pending finish.
        handler.removeCallbacks(finishTask);
        handler.postDelayed(finishTask, INACTIVITY_DELAY_MS);
    }

    public void onResume() {
        onActivity();
    }

    public void onPause() {
        handler.removeCallbacks(finishTask);
    }

    public void shutdown() {
        handler.removeCallbacks(finishTask);
    }
}
