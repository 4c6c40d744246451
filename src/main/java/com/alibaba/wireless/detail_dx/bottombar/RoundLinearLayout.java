/*
 * A LinearLayout that clips itself and its children to a rounded rectangle once a non-zero radius
 * is set. setRadius converts dip to pixels and invalidates. draw and dispatchDraw each clip the
 * canvas to the same path, so the background and the children are both cut at the corners. On
 * hardware-accelerated canvases from API 11 to 17, it switches to a software layer so the path
 * clip is honoured.
 */
package com.alibaba.wireless.detail_dx.bottombar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.wireless.util.DisplayUtil;

public class RoundLinearLayout extends LinearLayout {

    /**
     * Stored in pixels; zero means no clipping at all.
     */
    private int radius;

    public RoundLinearLayout(@NonNull Context context) {
        super(context);
    }

    public RoundLinearLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public RoundLinearLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * A radius of 8 at density 3 is stored as 24px.
     */
    public void setRadius(int radius) {
        this.radius = DisplayUtil.dipToPixel(radius);
        invalidate();
    }

    @Override
    public void draw(Canvas canvas) {
        // The clip covers the whole canvas, from (0,0) to its width and height.
        if (radius != 0) {
            int w = canvas.getWidth();
            int h = canvas.getHeight();
            // 在 API 11-17 的硬件加速画布上改用软件层
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB && canvas.isHardwareAccelerated() && Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2) {
                // Once set, the software layer stays for the view's lifetime.
                setLayerType(View.LAYER_TYPE_SOFTWARE, null);
            }
            Path p = new Path();
            RectF rect = new RectF(0, 0, w, h);

            // Eight values are x/y radius pairs for the four corners, all equal here.
            float[] rectRadius = new float[8];
            rectRadius[0] = radius;
            rectRadius[1] = radius;
            rectRadius[2] = radius;
            rectRadius[3] = radius;
            rectRadius[4] = radius;
            rectRadius[5] = radius;
            rectRadius[6] = radius;
            rectRadius[7] = radius;

            p.addRoundRect(rect, rectRadius, Path.Direction.CW);
            // Clipping before super.draw limits the background and everything drawn after it to
            // the rounded shape.
            canvas.clipPath(p);
        }
        super.draw(canvas);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Repeats the clip for child drawing.
        if (radius != 0) {
            int w = canvas.getWidth();
            int h = canvas.getHeight();
            // 在 API 11-17 的硬件加速画布上改用软件层
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB && canvas.isHardwareAccelerated() && Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2) {
                setLayerType(View.LAYER_TYPE_SOFTWARE, null);
            }
            Path p = new Path();
            RectF rect = new RectF(0, 0, w, h);

            float[] rectRadius = new float[8];
            rectRadius[0] = radius;
            rectRadius[1] = radius;
            rectRadius[2] = radius;
            rectRadius[3] = radius;
            rectRadius[4] = radius;
            rectRadius[5] = radius;
            rectRadius[6] = radius;
            rectRadius[7] = radius;

            p.addRoundRect(rect, rectRadius, Path.Direction.CW);
            // Children are drawn after this, so any child reaching into a corner is cut to the
            // rounded edge.
            canvas.clipPath(p);
        }
        super.dispatchDraw(canvas);
    }
}
