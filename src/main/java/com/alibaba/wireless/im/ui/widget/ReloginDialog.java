/*
 * Wraps a Dialog inflated from relogin_dialog_layout, with a title, content text, two text buttons
 * and a close icon. The constructor inflates the views first and then wires default listeners, so
 * every setter works right after construction. By default the close icon and the left button
 * dismiss the dialog, and the right button has no listener. Each set…ClickListener replaces the
 * view's listener instead of adding one, so replacing cancel or close removes its default dismiss.
 */
package com.alibaba.wireless.im.ui.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.mro.R;

public class ReloginDialog {

    private Context context;
    private Dialog dialog;
    private TextView sureBtn;
    private TextView cancleBtn;
    private ImageView closeBtn;
    private TextView titleView;
    private FrameLayout firstLayout;
    private FrameLayout secondLayout;

    public ReloginDialog(Context context) {
        this.context = context;
        // Must come before initDataAndListeners, which dereferences closeBtn and cancleBtn.
        initViews();
        initDataAndListeners();
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }

    public void setContent(String content) {
        // The content view is looked up on each call instead of being cached in a field.
        TextView textView = (TextView) dialog.findViewById(R.id.wave_resend_content);
        textView.setText(content);
    }

    public void initViews() {
        dialog = new Dialog(context, R.style.dialog);
        dialog.setContentView(R.layout.relogin_dialog_layout);
        sureBtn = (TextView) dialog.findViewById(R.id.wave_resend_sure);
        cancleBtn = (TextView) dialog.findViewById(R.id.wave_resend_cancel);
        closeBtn = (ImageView) dialog.findViewById(R.id.wave_resend_close);
        titleView = (TextView) dialog.findViewById(R.id.tv_title);
        firstLayout = (FrameLayout) dialog.findViewById(R.id.layout_first);
        secondLayout = (FrameLayout) dialog.findViewById(R.id.layout_second);
        // Touching outside never closes the dialog; the next method sets this again.
        dialog.setCanceledOnTouchOutside(false);
    }

    public void initDataAndListeners() {
        dialog.setCanceledOnTouchOutside(false);
        closeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        cancleBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    public void show() {
        dialog.show();
    }

    public void dismiss() {
        dialog.dismiss();
    }

    public void setLeftButton(String str) {
        cancleBtn.setText(str);
    }

    public void setRightButton(String str) {
        sureBtn.setText(str);
    }

    /**
     * Until this is called, tapping the right button does nothing.
     */
    public void setOnConfirmClickListener(View.OnClickListener listener) {
        sureBtn.setOnClickListener(listener);
    }

    /**
     * Replaces the default dismiss, so the listener has to call dismiss() itself if the dialog
     * should close.
     */
    public void setOnCancelClickListener(View.OnClickListener listener) {
        cancleBtn.setOnClickListener(listener);
    }

    /**
     * Fires when the Dialog itself is cancelled, for example with the back key, not on dismiss()
     * or button taps.
     */
    public void setOnCancelListener(DialogInterface.OnCancelListener listener) {
        dialog.setOnCancelListener(listener);
    }

    public void setOnCloseClickListener(View.OnClickListener listener) {
        closeBtn.setOnClickListener(listener);
    }
}
