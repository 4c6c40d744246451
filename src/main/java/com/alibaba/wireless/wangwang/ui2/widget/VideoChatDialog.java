/*
 * A wrapper around a Dialog built from video_chat_dialog_layout. The constructor creates the
 * dialog, looks up its views, and wires the close and cancel buttons to dismiss. Callers then set
 * the title and content, reveal the two button slots with images, attach click listeners and call
 * show. The views are fields set once in initViews, and every setter relies on them.
 */
package com.alibaba.wireless.wangwang.ui2.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.mro.R;

public class VideoChatDialog {

    private Context context;
    private Dialog dialog;
    private TextView titleView;
    private ImageView sureBtn, cancleBtn , closeBtn;
    private FrameLayout firstLayout;
    private FrameLayout secondLayout;

    public VideoChatDialog(Context context) {
        this.context = context;
        // initViews must run first because initDataAndListeners attaches listeners to the buttons
        // it finds.
        initViews();
        initDataAndListeners();
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }

    public void setContent(String contentStr) {
        // The content view is looked up on every call rather than cached like the title.
        TextView textView = (TextView) dialog.findViewById(R.id.wave_resend_content);
        textView.setText(contentStr);
    }

    public void initViews() {
        dialog = new Dialog(context, R.style.dialog);
        dialog.setContentView(R.layout.video_chat_dialog_layout);
        sureBtn = (ImageView) dialog.findViewById(R.id.wave_resend_sure);
        cancleBtn = (ImageView) dialog.findViewById(R.id.wave_resend_cancel);
        closeBtn = (ImageView) dialog.findViewById(R.id.wave_resend_close);
        titleView = (TextView) dialog.findViewById(R.id.tv_title);
        firstLayout = (FrameLayout)dialog.findViewById(R.id.layout_first);
        secondLayout = (FrameLayout)dialog.findViewById(R.id.layout_second);
    }

    public void initDataAndListeners() {
        // Touching outside does not close the dialog, but the back key can still cancel it because
        // the dialog stays cancelable.
        dialog.setCanceledOnTouchOutside(false);

        closeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

        cancleBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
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

    public void setFirstButton(int resid){
        // The slot stays hidden until a button image is set for it; the first slot holds the
        // cancel button.
        firstLayout.setVisibility(View.VISIBLE);
        cancleBtn.setImageResource(resid);
    }

    public void setSecondButton(int resid){
        // The second slot holds the confirm button.
        secondLayout.setVisibility(View.VISIBLE);
        sureBtn.setImageResource(resid);
    }

    public void setOnConfirmClickListener(View.OnClickListener clickListener) {
        sureBtn.setOnClickListener(clickListener);
    }

    public void setOnCancleClickListener(View.OnClickListener clickListener) {
        // This replaces the default listener, so the dialog no longer dismisses itself on cancel
        // unless the new listener does so.
        cancleBtn.setOnClickListener(clickListener);
    }

    public void setOnConfirmBackgroundColor(String background) {
        // Accepts "#RRGGBB", "#AARRGGBB" or a named color; any other string makes parseColor throw
        // IllegalArgumentException.
        sureBtn.setBackgroundColor(Color.parseColor(background));
    }

}
