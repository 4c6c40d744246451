/*
 * A FrameLayout that clips both its own drawing and its children to a rounded rectangle once a
 * non-zero radius is set. setRadius converts dp to pixels and invalidates. draw and dispatchDraw
 * each build the same rounded path from the canvas size and clip to it before delegating to the
 * superclass.
 */
package com.alibaba.wireless.detail_dx.bottombar.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.wireless.util.DisplayUtil;

public class RoundFrameLayout extends FrameLayout {
    /**
     * Stored in pixels; 0, the default, disables clipping entirely.
     */
    private int radius;

    public RoundFrameLayout(@NonNull Context context) {
        super(context);
    }

    public RoundFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public RoundFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Takes dp, so setRadius(8) stores the pixel value of 8dp.
     */
    public void setRadius(int radius) {
        this.radius = DisplayUtil.dipToPixel(radius);
        invalidate();
    }

    @Override
    public void draw(Canvas canvas) {
        if(radius != 0){
            int width = canvas.getWidth();
            int height = canvas.getHeight();
            // On API 11 to 17, clipPath is unsupported on hardware-accelerated canvases, so the
            // view falls back to a software layer there.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB && canvas.isHardwareAccelerated() && Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2) {
                setLayerType(View.LAYER_TYPE_SOFTWARE, null);
            }
            Path path = new Path();
            RectF rect = new RectF(0, 0, width, height);
            // The eight values are x/y radius pairs for the four corners, so every corner gets the
            // same radius.
            path.addRoundRect(rect, new float[]{radius, radius, radius, radius, radius, radius, radius, radius},
                    Path.Direction.CW);

            canvas.clipPath(path);
        }
        super.draw(canvas);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Repeats the clip for child drawing, so children such as images also get the rounded
        // corners.
        if(radius != 0) {
            int width = canvas.getWidth();
            int height = canvas.getHeight();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB && canvas.isHardwareAccelerated() && Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2) {
                setLayerType(View.LAYER_TYPE_SOFTWARE, null);
            }
            Path path = new Path();
            RectF rect = new RectF(0, 0, width, height);
            path.addRoundRect(rect, new float[]{radius, radius, radius, radius, radius, radius, radius, radius},
                    Path.Direction.CW);

            canvas.clipPath(path);
        }
        super.dispatchDraw(canvas);
    }
}
