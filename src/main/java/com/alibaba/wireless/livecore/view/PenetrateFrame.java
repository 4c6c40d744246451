/*
 * Decides per touch whether the frame's children may receive a gesture, by reading the alpha of
 * the frame's own drawing-cache pixel under the touch point and comparing its transparency with
 * `mPenetrateAlpha`. `dispatchDraw` marks the cache as stale after each draw; on ACTION_DOWN the
 * cache is rebuilt when needed, and later events of the gesture reuse that snapshot. With
 * `setFindTextureSurfaceViewRectWhenTouch(true)`, a touch on a transparent pixel still goes to the
 * children when it falls inside a TextureView or SurfaceView found anywhere in the window.
 */
package com.alibaba.wireless.livecore.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.SurfaceView;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class PenetrateFrame extends FrameLayout {
    /**
     * Threshold on a 0–255 transparency scale. With 204, only pixels with alpha below 51
     * (transparency above 204) are intercepted.
     */
    private static final int DEFAULT_PENETRATE_ALPHA = 204;
    private int mPenetrateAlpha = DEFAULT_PENETRATE_ALPHA;
    private boolean mUseCacheMark = true;
    /**
     * True means the content has been drawn since the cache was last built, so the cache is stale.
     */
    private boolean mBitmapCacheUpdated;
    private boolean mFindTextureSurfaceViewRectWhenTouch;

    public PenetrateFrame(Context context) {
        super(context);
        initialize(context);
    }
    public PenetrateFrame(Context context, AttributeSet attrs) {
        super(context, attrs);
        initialize(context);
    }
    public PenetrateFrame(Context context, AttributeSet attrs,
                          int defStyle) {
        super(context, attrs, defStyle);
        initialize(context);
    }

    private void initialize(Context context) {
        mFindTextureSurfaceViewRectWhenTouch = false;
        setLayoutTransition(null);
    }

    public void destroy() {
        removeAllViews();
    }

    /**
     * Clamped to 0–255. At 255 the frame never intercepts; at 0 it always intercepts.
     */
    public final void setPenetrateAlpha(int alpha) {
        if (alpha > 255) {
            alpha = 255;
        } else if (alpha < 0) {
            alpha = 0;
        }
        mPenetrateAlpha = alpha;
    }

    public final int getPenetrateAlpha() {
        return mPenetrateAlpha;
    }

    public void setFindTextureSurfaceViewRectWhenTouch(boolean needFindTextureSurfaceViewRect) {
        this.mFindTextureSurfaceViewRectWhenTouch = needFindTextureSurfaceViewRect;
    }

    @Override
    public boolean onInterceptTouchEvent(final MotionEvent event) {
        try {
            // 不透传
            if (255 == mPenetrateAlpha) {
                return false;
            }
            // 完全透传
            if (0 == mPenetrateAlpha) {
                return true;
            }
            // 透传某些点
            int x = (int) event.getX();
            int y = (int) event.getY();
            // Touches at negative coordinates, a missing snapshot, or a point past the snapshot's
            // edge are all intercepted.
            if (x < 0 || y < 0) {
                return true;
            }
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                updateBitmapCacheIfNeed();
            }
            Bitmap snapshot = getSnapshot();
            if (snapshot == null
                    || x > snapshot.getWidth()
                    || y > snapshot.getHeight()) {
                return true;
            }

            // 取触点像素的绝对不透明度
            int absolutePixelAlpha = Color.alpha(snapshot.getPixel(x, y));
            // 换算为透明度，越透明值越高
            int relativePixelAlpha = 255 - absolutePixelAlpha;
            if (relativePixelAlpha > mPenetrateAlpha) {
                if (mFindTextureSurfaceViewRectWhenTouch) {
                    return determineTouchActingOnTextureSurfaceViews(event);
                }
                return true;
            } else {
                // 不拦截时标记缓存需要重建
                mBitmapCacheUpdated = true;
                // 通知父节点先别拦截
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                return false;
            }
        } catch (Throwable e) {
            // nothing to do
        }
        // Any failure while reading the snapshot also ends here, intercepting the touch.
        return true;
    }

    private void updateBitmapCacheIfNeed() {
        // Rebuilds when cache marking is off (every down) or when a draw has happened since the
        // last build. The flag is cleared after the build because building the cache draws again
        // through `dispatchDraw`, which sets it.
        if (!(mUseCacheMark && !mBitmapCacheUpdated)) {
            destroyDrawingCache();
            buildDrawingCache();
            mBitmapCacheUpdated = false;
        }
    }

    public void setBitmapCacheUpdate(boolean bitmapCacheUpdated) {
        mBitmapCacheUpdated = bitmapCacheUpdated;
    }

    public void setUseCacheMark(boolean useCacheMark) {
        mUseCacheMark = useCacheMark;
    }

    /**
     * Protected so a subclass can supply a different bitmap for the alpha test.
     */
    protected Bitmap getSnapshot() {
        return getDrawingCache();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        try {
            super.dispatchDraw(canvas);
            // Every completed draw marks the cache stale, so the next ACTION_DOWN rebuilds it.
            mBitmapCacheUpdated = true;
        } catch (Throwable e) {
            // nothing to do
        }
    }

    /**
     * Weak references, so this list does not keep views alive after they leave the window.
     */
    private List<WeakReference<View>> mFoundTextureSurfaceViews = new ArrayList<>();

    private boolean determineTouchActingOnTextureSurfaceViews(MotionEvent event) {
        try {
            // The view list is rebuilt on each down, and also whenever it is empty, so views added
            // later are picked up.
            if (event.getAction() == MotionEvent.ACTION_DOWN
                    || mFoundTextureSurfaceViews == null
                    || mFoundTextureSurfaceViews.isEmpty()) {
                mFoundTextureSurfaceViews = findTextureAndSurfaceView(this);
            }
            if (!mFoundTextureSurfaceViews.isEmpty()) {
                for (WeakReference<View> rectWeakReference : mFoundTextureSurfaceViews) {
                    Rect surfaceViewRect = new Rect();
                    if (rectWeakReference.get() != null) {
                        rectWeakReference.get().getGlobalVisibleRect(surfaceViewRect);
                        if(surfaceViewRect != null
                                && surfaceViewRect.contains((int)event.getRawX(), (int)event.getRawY())) {
                            return false;
                        }
                    }
                }
            }
        } catch (Throwable e) {
            // nothing to do
        }
        // 触点不在任何textureview/surfaceview上，拦截
        return true;
    }

    /**
     * Climbs to the top-most View ancestor so the search also covers views outside this frame.
     */
    private List<WeakReference<View>> findTextureAndSurfaceView(View root) {
        try {
            if (root == null) {
                return new ArrayList<WeakReference<View>>();
            }
            View parent = root;
            while (parent != null
                    && parent.getParent() instanceof View) {
                // 找到根节点
                parent = (ViewGroup) parent.getParent();
            }
            List<WeakReference<View>> retList = new ArrayList<WeakReference<View>>();
            internalSelectTextureViewAndSurfaceView(parent, retList);
            return retList;
        } catch (Throwable e) {
            // nothing to do
        }
        return new ArrayList<WeakReference<View>>();
    }

    private void internalSelectTextureViewAndSurfaceView(View target, List<WeakReference<View>> retList) {
        try {
            if (retList == null) {
                retList = new ArrayList<WeakReference<View>>();
            }
            // A matching view is collected and its subtree is not searched further. Only
            // ViewGroups are descended into.
            if (target instanceof TextureView
                    || target instanceof SurfaceView) {
                retList.add(new WeakReference<View>(target));
                return;
            }
            if (!(target instanceof ViewGroup)) {
                return;
            }
            ViewGroup vGroup = (ViewGroup) target;
            int childCount = vGroup.getChildCount();
            int i = 0;
            while (i < childCount) {
                internalSelectTextureViewAndSurfaceView(vGroup.getChildAt(i), retList);
                i++;
            }
        } catch (Throwable e) {
            // nothing to do
        }
    }
}
