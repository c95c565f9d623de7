/*
 * A DialogFragment shown at the bottom of the screen with four share buttons. onCreateView
 * inflates the layout and sends all four buttons to one onClick. onStart stretches the window
 * along the bottom edge. onClick closes the dialog and then calls the matching listener method.
 * setShareClickListener must have been called before any button is tapped.
 */
package com.peltelix.drugmanager.cusview.botDialog;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.peltelix.drugmanager.R;

/**
 * ---* @Description:底部分享框：QQ、QQ空间、微信、朋友圈四个按钮，点击后交给监听并关闭
 * ---*@PackAge:com.peltelix.drugmanager.cusview.botDialog
 */
public class ShareBottomDialog extends DialogFragment implements View.OnClickListener {

    public interface onShareClickListener {
        void onQQshareClick();

        void onQZoneShareClick();

        void onWxShareClick();

        void onWxTimeLineShareClick();
    }

    private onShareClickListener listener;

    public void setShareClickListener(onShareClickListener listener) {
        this.listener = listener;
    }

    /**
     * A fixed tag means every instance is added to the manager under the same name.
     */
    public void show(FragmentManager manager) {
        show(manager, "ShareBottomDialog");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // requestWindowFeature must come before the dialog's content is set, and DialogFragment
        // sets that content only after onCreateView returns; this removes the title area.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        View view = inflater.inflate(R.layout.dialog_share_bottom, container, false);
        view.findViewById(R.id.tv_qq_share).setOnClickListener(this);
        view.findViewById(R.id.tv_qzone_share).setOnClickListener(this);
        view.findViewById(R.id.tv_wx_share).setOnClickListener(this);
        view.findViewById(R.id.tv_wxtimeline_share).setOnClickListener(this);
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        Window window = getDialog().getWindow();
        // Done in onStart, when the dialog window exists; bottom gravity with full width and
        // content height keeps the sheet on the bottom edge.
        window.setGravity(Gravity.BOTTOM);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public void onClick(View v) {
        // Dismisses first, so the dialog closes for any tapped view before the listener acts, even
        // for an id that matches no case.
        dismiss();
        switch (v.getId()) {
            case R.id.tv_qq_share:
                listener.onQQshareClick();
                break;
            case R.id.tv_qzone_share:
                listener.onQZoneShareClick();
                break;
            case R.id.tv_wx_share:
                listener.onWxShareClick();
                break;
            case R.id.tv_wxtimeline_share:
                listener.onWxTimeLineShareClick();
                break;
        }
    }
}
