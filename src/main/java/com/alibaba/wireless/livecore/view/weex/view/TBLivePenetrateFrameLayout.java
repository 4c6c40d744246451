/*
 * FrameLayout that decides on each touch whether to keep it from its children, based on how
 * transparent its drawn content is at the touch point. At a penetrate alpha of 255 it never
 * intercepts; at 0 it always does. In between, it reads the pixel from a drawing cache, which is
 * rebuilt at the start of a gesture if a draw has happened since. Layout transitions are turned
 * off.
 */
package com.alibaba.wireless.livecore.view.weex.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

public class TBLivePenetrateFrameLayout extends FrameLayout {
    private static int DEFAULT_PENETRATE_ALPHA = 255;
    private int mPenetrateAlpha = DEFAULT_PENETRATE_ALPHA;
    private boolean mBitmapCacheUpdated;

    public TBLivePenetrateFrameLayout(Context context) {
        super(context);
        this.initialize(context);
    }

    public TBLivePenetrateFrameLayout(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        this.initialize(context);
    }

    public TBLivePenetrateFrameLayout(Context context, AttributeSet attributeSet, int defStyle) {
        super(context, attributeSet, defStyle);
        this.initialize(context);
    }

    private void initialize(Context context) {
        // Turns off add and remove animations for children.
        this.setLayoutTransition(null);
    }

    public void destroy() {
        this.removeAllViews();
    }


    /**
     * Clamps to 0..255; for example, 300 becomes 255 and -5 becomes 0.
     */
    public final void setPenetrateAlpha(int alpha) {
        if (alpha > 255) {
            alpha = 255;
        } else if (alpha < 0) {
            alpha = 0;
        }

        this.mPenetrateAlpha = alpha;
    }


    final int getPenetrateAlpha() {
        return this.mPenetrateAlpha;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        try {
            if (255 == this.mPenetrateAlpha) {
                return false;
            } else if (this.mPenetrateAlpha == 0) {
                return true;
            } else {
                // Example with mPenetrateAlpha 100: a pixel of alpha 100 gives 255-100=155 > 100,
                // so the touch is intercepted and the children do not get it. A pixel of alpha 200
                // gives 55, so the touch goes to the children.
                int x = (int) ev.getX();
                int y = (int) ev.getY();
                // Negative coordinates lie outside the layout, and such touches are intercepted.
                if (x < 0 || y < 0) {
                    return true;
                }

                // The cache is rebuilt only at gesture start and only if a draw happened since.
                if (ev.getAction() == MotionEvent.ACTION_DOWN) {
                    this.updateBitmapCacheIfNeed();
                }

                // Let the touch through where the drawn pixel is transparent enough
                Bitmap bitmap = this.getDrawingCache();
                return x > bitmap.getWidth() ? true :
                        (y > bitmap.getHeight() ? true :
                                255 - Color.alpha(bitmap.getPixel(x, y)) > this.mPenetrateAlpha);
            }
        } catch (Throwable throwable) {
            // Any throwable, including one from a null drawing cache, ends in an intercept.
            throwable.printStackTrace();
            return true;
        }
    }

    private void updateBitmapCacheIfNeed() {
        // The flag is set by dispatchDraw; when it is false the earlier cache is kept until
        // something new is drawn.
        if (!this.mBitmapCacheUpdated) {
            return;
        }
        this.destroyDrawingCache();
        this.buildDrawingCache();
        this.mBitmapCacheUpdated = false;
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        try {
            super.dispatchDraw(canvas);
            // The cache is marked stale only after a draw completes without throwing.
            this.mBitmapCacheUpdated = true;
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }

}
