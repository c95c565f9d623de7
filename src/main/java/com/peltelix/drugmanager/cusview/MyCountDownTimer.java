/*
 * A countdown tied to one TextView: each tick disables the view and shows the whole seconds left,
 * and onFinish puts back the view's earlier text and enables it again.
 */
package com.peltelix.drugmanager.cusview;

import android.os.CountDownTimer;
import android.widget.TextView;

/**
 * ---* @Description:获取验证码倒计时：计时中不可点击并显示剩余秒数，结束后恢复原来的文字
 * ---*@PackAge:com.peltelix.drugmanager.cusview
 */
public class MyCountDownTimer extends CountDownTimer {

    private final TextView view;
    private final CharSequence label;

    public MyCountDownTimer(long millisInFuture, long countDownInterval, TextView view) {
        super(millisInFuture, countDownInterval);
        this.view = view;
        // The text is captured only once, here, so any text set on the view after construction is
        // lost when the timer finishes.
        this.label = view.getText();
    }

    @Override
    public void onTick(long millisUntilFinished) {
        view.setEnabled(false);
        // Integer division drops the fraction, so 59400 ms left shows as 59.
        view.setText("重新获取(" + millisUntilFinished / 1000 + "s)");
    }

    @Override
    public void onFinish() {
        view.setEnabled(true);
        view.setText(label);
    }
}
