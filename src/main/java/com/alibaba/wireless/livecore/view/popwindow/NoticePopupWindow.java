/*
 * Centred pop-up showing a text notice, closed only by its close button.
 */
package com.alibaba.wireless.livecore.view.popwindow;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.mro.R;

public class NoticePopupWindow extends BasePopupWindow {
    public NoticePopupWindow(Context context) {
        super(context);
    }

    private TextView text;

    @Override
    public void layoutParams(Context context, WindowManager.LayoutParams param, boolean isRotate) {
        param.gravity = Gravity.CENTER;
    }

    @Override
    public View onCreateContentView() {
        View root = LayoutInflater.from(getContext()).inflate(R.layout.live_pop_notice, null);

        ImageView closeButton = (ImageView) root.findViewById(R.id.live_notice_close);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

        text = (TextView) root.findViewById(R.id.live_notice_text);

        return root;
    }

    public void setNoticeContent(String content) {
        // The text view is only assigned in onCreateContentView, so this must be called after the
        // content view is created.
        text.setText(content);
    }
}
