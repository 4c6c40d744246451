package com.alibaba.wireless.ma.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * The scanning frame over the camera preview: the area outside the square is dimmed, and three
 * buttons (back, light, album) report to the BtnClickListener.
 */
public class ViewfinderTaobaoView extends FrameLayout {

    public interface BtnClickListener {
        void onLedBtn();

        void onBackBtn();

        void onLocalPhotoBtn();
    }

    private static final int MASK_COLOR = 0x99000000;
    private static final int FRAME_COLOR = 0xFFFF6000;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Rect frame = new Rect();
    private BtnClickListener btnClickListener;

    public ViewfinderTaobaoView(Context context) {
        this(context, null);
    }

    public ViewfinderTaobaoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
        addButton("返回", Gravity.TOP | Gravity.LEFT, new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (btnClickListener != null) {
                    btnClickListener.onBackBtn();
                }
            }
        });
        addButton("相册", Gravity.TOP | Gravity.RIGHT, new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (btnClickListener != null) {
                    btnClickListener.onLocalPhotoBtn();
                }
            }
        });
        addButton("灯光", Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (btnClickListener != null) {
                    btnClickListener.onLedBtn();
                }
            }
        });
    }

    private void addButton(String text, int gravity, OnClickListener listener) {
        TextView button = new TextView(getContext());
        button.setText(text);
        button.setTextColor(Color.WHITE);
        int padding = (int) (16 * getResources().getDisplayMetrics().density);
        button.setPadding(padding, padding, padding, padding);
        button.setOnClickListener(listener);
        addView(button, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, gravity));
    }

    public void setBtnClickListener(BtnClickListener listener) {
        this.btnClickListener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int width = getWidth();
        int height = getHeight();
        int side = Math.min(width, height) * 2 / 3;
        int left = (width - side) / 2;
        int top = (height - side) / 2;
        frame.set(left, top, left + side, top + side);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(MASK_COLOR);
        canvas.drawRect(0, 0, width, frame.top, paint);
        canvas.drawRect(0, frame.top, frame.left, frame.bottom, paint);
        canvas.drawRect(frame.right, frame.top, width, frame.bottom, paint);
        canvas.drawRect(0, frame.bottom, width, height, paint);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(4);
        paint.setColor(FRAME_COLOR);
        canvas.drawRect(frame, paint);
    }
}
