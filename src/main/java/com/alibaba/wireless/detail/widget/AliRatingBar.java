/*
 * Draws a score as a horizontal strip of star images. The full dark strip is drawn first. The
 * light strip is then drawn over it, clipped to the fraction mRating / mMaxRating of the strip's
 * width. A single star image, from resources or downloaded, is tiled by makeDrawable into a strip
 * of mMaxRating copies. Placement is cached in ValueCache and recomputed on the next draw whenever
 * mChange is set, which happens on layout, padding changes and new images. onMeasure turns
 * WRAP_CONTENT into a size that keeps the dark strip's aspect ratio.
 */
package com.alibaba.wireless.detail.widget;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.image.ImageDataListener;
import com.alibaba.wireless.image.ImageService;
import com.alibaba.wireless.util.Handler_;

/**
 * 显示分数的控件，样式根据传入的两张图片确定，图片为横向排列多张图片，显示时按照分数比值刷新显示区域。
 */
public class AliRatingBar extends View {
    /**
     * Strip placement in view pixels, created lazily and refilled by updateValueCache only when
     * mChange is true.
     */
    private ValueCache mCache;
    private float mRating; // 当前评分
    private Drawable mLightStar;
    private Drawable mDarkStar;
    private int mMaxRating = 5; // 最大分值
    /**
     * Starts true, so the first draw that has both strips and a nonzero size computes the
     * geometry.
     */
    private boolean mChange = true;

    public AliRatingBar(Context context) {
        this(context, null);
    }

    public AliRatingBar(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public AliRatingBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        parseXml(context, attrs, defStyle);
    }

    /**
     * The two downloads complete independently and in either order. Each callback decodes its
     * bytes, tiles them using mMaxRating as it stands at that moment, and calls startLayout, which
     * does nothing until both strips exist.
     */
    public void setStarImageResources(String lightStarUrl, String darkStarUrl) {
        ImageService imageService = ServiceManager.get(ImageService.class);
        imageService.asynDownloadImageData(lightStarUrl, new ImageDataListener() {
            @Override
            public void onResponse(byte[] bytes, boolean isImmediately) {
                Bitmap bmp = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
                mLightStar = makeDrawable(getResources(), new BitmapDrawable(getResources(), bmp), mMaxRating);
                startLayout();
            }
        });

        imageService.asynDownloadImageData(darkStarUrl, new ImageDataListener() {
            @Override
            public void onResponse(byte[] bytes, boolean isImmediately) {
                Bitmap bmp = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
                mDarkStar = makeDrawable(getResources(), new BitmapDrawable(getResources(), bmp), mMaxRating);
                startLayout();
            }
        });
    }

    /**
     * The first callback to finish returns here; only the second one, with both strips set,
     * schedules the relayout.
     */
    private void startLayout() {
        if (mLightStar == null || mDarkStar == null) {
            return;
        }

        // Posted through the handler so requestLayout runs as a posted task rather than inside
        // the download callback; the strips are already built in the callbacks.
        Handler_.getInstance().post(new Runnable() {
            @Override
            public void run() {
                mChange = true;
                requestLayout();
            }
        });
    }

    /**
     * Same result as the URL variant but synchronous: the single-star resources are replaced by
     * tiled strips before layout is requested.
     */
    public void setStarImageResources(int lightStarRID, int darkStarRID) {
        mLightStar = getResources().getDrawable(lightStarRID);
        mDarkStar = getResources().getDrawable(darkStarRID);

        mLightStar = makeDrawable(getResources(), mLightStar, mMaxRating);
        mDarkStar = makeDrawable(getResources(), mDarkStar, mMaxRating);

        mChange = true;
        requestLayout();
    }

    /**
     * Fits the dark strip's aspect ratio into the padded area, trying full width first and falling
     * back to full height. Returns false while the view is unsized, so onDraw skips drawing and
     * mChange stays set. Example: padded area 200x30 and strip 250x50 give proportion 5.0; a width
     * of 200 would need height 40 > 30, so height becomes 30, width 150, and left is paddingLeft +
     * 25.
     */
    private boolean updateValueCache() {
        if (null == mCache) {
            mCache = new ValueCache();
        }

        if (getWidth() <= 0 || getHeight() <= 0) {
            return false;
        }

        mCache.availableWidth = getWidth() - getPaddingLeft() - getPaddingRight();
        mCache.availableHeight = getHeight() - getPaddingTop() - getPaddingBottom();

        // Only the dark strip's ratio is used; the light strip is drawn into the same bounds.
        mCache.proportion = (float) mDarkStar.getIntrinsicWidth()/mDarkStar.getIntrinsicHeight();

        mCache.scaledWidth = mCache.availableWidth;
        mCache.scaledHeight = (int) (mCache.scaledWidth/ mCache.proportion);

        if (mCache.scaledHeight > mCache.availableHeight) {
            mCache.scaledHeight = mCache.availableHeight;
            mCache.scaledWidth = (int) (mCache.scaledHeight * mCache.proportion);
        }

        // Centres the strip inside the padded area; the offsets include the padding, so they are
        // relative to the view edge.
        mCache.left = getPaddingLeft() + (mCache.availableWidth - mCache.scaledWidth) / 2;
        mCache.top = getPaddingTop() + (mCache.availableHeight - mCache.scaledHeight) / 2;
        mCache.right = mCache.left + mCache.scaledWidth;
        mCache.bottom = mCache.top + mCache.scaledHeight;

        return true;
    }

    /**
     * Builds an ARGB_8888 bitmap grades times as wide as the drawable and draws the drawable once
     * per slot. For example, a 40x40 star with grades 5 gives a 200x40 strip. The drawable needs a
     * positive intrinsic size, because Bitmap.createBitmap throws for a zero or negative
     * dimension.
     */
    private static Drawable makeDrawable(Resources res, Drawable drawable, int grades) {
        int width = drawable.getIntrinsicWidth();
        int height = drawable.getIntrinsicHeight();

        Bitmap newBitmap = Bitmap.createBitmap(width * grades, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(newBitmap);
        for (int i = 0; i < grades; i++) {
            drawable.setBounds(i * width, 0, (i + 1) * width, height);
            drawable.draw(canvas);
        }

        return new BitmapDrawable(res, newBitmap);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (null == mLightStar || null == mDarkStar) {
            return;
        }

        // Geometry is recomputed only when stale; if the view has no size yet, nothing is drawn
        // this frame.
        if (mChange) {
            if (!updateValueCache()) {
                return;
            }
            mChange = false;
        }

        mDarkStar.setBounds(mCache.left, mCache.top, mCache.right, mCache.bottom);
        mDarkStar.draw(canvas);

        // Ratings above the maximum are capped. A negative rating gives a clip that ends left of
        // mCache.left, so none of the light strip shows.
        float rating = mRating > mMaxRating ? mMaxRating : mRating;
        // Example: rating 3.5 of 5 on a 150-pixel strip gives 105 lit pixels.
        int ratingWidth = (int) (rating/mMaxRating *mCache.scaledWidth);

        canvas.save();
        // The clip starts at the view origin but the light strip starts at mCache.left, so exactly
        // ratingWidth pixels of it show. save/restore keeps the clip from affecting later drawing.
        canvas.clipRect(0, 0, mCache.left + ratingWidth, mCache.bottom);

        mLightStar.setBounds(mCache.left, mCache.top, mCache.right, mCache.bottom);
        mLightStar.draw(canvas);

        canvas.restore();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        mChange = true;
    }

    @Override
    public void setPadding(int left, int top, int right, int bottom) {
        super.setPadding(left, top, right, bottom);
        mChange = true;
    }

    /**
     * Falls back to the default measure until the dark strip and layout params exist. The computed
     * size is written back into the layout params, so later passes see a fixed size. Example:
     * WRAP_CONTENT width, height 40 with 5 px top and bottom padding, and a 250x50 strip give
     * (30*250)/50 = 150 plus horizontal padding. When both dimensions wrap, the width branch has
     * already replaced layoutParams.width, so the height branch scales from that width and arrives
     * at the intrinsic height plus padding.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        ViewGroup.LayoutParams layoutParams = getLayoutParams();

        if (null == mDarkStar || null == layoutParams) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }

        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);

        if (layoutParams.width == ViewGroup.LayoutParams.WRAP_CONTENT) {
            if (layoutParams.height == ViewGroup.LayoutParams.WRAP_CONTENT) {
                width = getPaddingLeft() + mDarkStar.getIntrinsicWidth() + getPaddingRight();
            } else if (layoutParams.height > 0) {
                width = getPaddingLeft()
                        + (int)((float)((layoutParams.height-getPaddingTop()-getPaddingBottom())*mDarkStar.getIntrinsicWidth())/mDarkStar.getIntrinsicHeight())
                        + getPaddingRight();
            }

            layoutParams.width = width;
        }

        if (layoutParams.height == ViewGroup.LayoutParams.WRAP_CONTENT) {
            if (layoutParams.width == ViewGroup.LayoutParams.WRAP_CONTENT) {
                height = getPaddingTop() + mDarkStar.getIntrinsicHeight() + getPaddingBottom();
            } else if (layoutParams.width > 0){
                height = getPaddingTop()
                        + (int)((float)((layoutParams.width-getPaddingLeft()-getPaddingRight())*mDarkStar.getIntrinsicHeight())/mDarkStar.getIntrinsicWidth())
                        + getPaddingBottom();
            }

            layoutParams.height = height;
        }

        setMeasuredDimension(width, height);
    }

    private void parseXml(Context context, AttributeSet attrs, int defStyle) {

    }

    /**
     * Only redraws, because the rating does not change the measured size.
     */
    public void setRating(float rating) {
        if (mRating != rating) {
            mRating = rating;
            invalidate();
        }
    }

    /**
     * Non-positive values are ignored. Only the fill fraction uses the new value; the strips keep
     * the star count they were tiled with until images are set again.
     */
    public void setMaxRating(int maxRating) {
        if (mMaxRating != maxRating && maxRating > 0) {
            mMaxRating = maxRating;
            invalidate();
        }
    }

    public float getRating() {
        return mRating;
    }

    /**
     * All offsets include padding, so they are measured from the view's own edges.
     */
    private static final class ValueCache {
        public int availableWidth;
        public int availableHeight;
        public int scaledWidth;
        public int scaledHeight;
        public int left;
        public int top;
        public int right;
        public int bottom;
        public float proportion;
    }
}
