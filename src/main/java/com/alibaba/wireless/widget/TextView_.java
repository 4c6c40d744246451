/*
 * A TextView that can overlay a badge near its top-right corner and can load a compound drawable
 * from a URI. The badge bitmaps come from a NewStatus created at construction. setNum, setTabNum
 * and setDrawPoint choose what onDraw paints, and each turns display on through setDisplayNew,
 * which also adds default padding unless setCustomPadding ran first. The URI loaders record each
 * request in view tags and post the decoded bitmap through Handler_ to onImageLoaded.
 * onImageLoaded reads the tags back, scales the bitmap and places it on the side given by LEFT,
 * RIGHT, TOP or BOTTOM.
 */
package com.alibaba.wireless.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

import com.alibaba.mro.R;
import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.image.ImageDataListener;
import com.alibaba.wireless.image.ImageService;
import com.alibaba.wireless.util.DisplayUtil;
import com.alibaba.wireless.util.Handler_;
import com.alibaba.wireless.util.ImageUtil;

import java.lang.ref.SoftReference;

public class TextView_ extends TextView {

    private NewStatus newStatus;

    private Context mContext;

    /**
     * Badge offsets in pixels from the right and top edges, each starting at 5 dp converted by
     * DisplayUtil.
     */
    private int nRight = DisplayUtil.dipToPixel(5);
    private int nTop = DisplayUtil.dipToPixel(5);
    private Paint mPaint;
    private boolean isDisplay = false;
    /**
     * Badge count, -1 until setNum or setTabNum supplies one. Values above MAX_NUM switch to the
     * newBmp image, which is drawn without digits.
     */
    private int mTip = -1;
    private int MAX_NUM = 99;
    private boolean hasNum = true;
    private ImageService imageService = ServiceManager.get(ImageService.class);
    private boolean mShowNum = false;
    private boolean mIsSetPadding = false;
    private boolean mIsOnlyDrawPoint = false;

    public boolean isHasNum() {
        return hasNum;
    }

    public void setHasNum(boolean hasNum) {
        this.hasNum = hasNum;
    }

    public TextView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public TextView_(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        mPaint = new Paint();
        mPaint.setColor(Color.WHITE);
        mPaint.setAntiAlias(true);
        mPaint.setFakeBoldText(true);
        mPaint.setTextSize(16.0f);

        newStatus = new NewStatus(context);

        mContext = context;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Runs before the base draw, so a compound drawable whose bitmap was recycled is removed
        // instead of drawn.
        resetDrawable();
        super.onDraw(canvas);
        if (isDisplay) {
            canvas.save();
            Bitmap resImage = null;
            // Point mode wins. Otherwise a count above 99 selects newBmp, and any other count
            // selects numBmp, over which the digits are drawn.
            if (mIsOnlyDrawPoint) {
                resImage = newStatus.getPointBmp();
            } else if (mTip > MAX_NUM) {
                resImage = newStatus.getNewBmp();
            } else {
                resImage = newStatus.getNumBmp();
            }

            if (resImage == null) {
                return;
            }
            int width = resImage.getWidth();
            int height = resImage.getHeight();
            // Example: a measured width of 200, nRight of 5 and a 30-pixel bitmap put the badge's
            // left edge at 200 - 5 - 30 = 165. With mShowNum set it is 200 / 2 + 15 = 115,
            // whatever the bitmap width.
            int nRightWidth = getTipWidth(width);
            int nTopWidth = nTop;
            // Nothing is drawn if the badge would start at or left of the view's left edge, or if
            // the top offset is negative.
            if (nRightWidth > 0 && nTopWidth >= 0) {
                // draw image
                canvas.drawBitmap(resImage, nRightWidth, nTopWidth, null);

                if (mTip <= MAX_NUM && !mIsOnlyDrawPoint) {
                    if (!hasNum) {
                        canvas.drawText("", nRightWidth + width / 2 - 4, nTopWidth + height / 2 + 4, mPaint);
                    } else {
                        // Digits are drawn around the badge centre, 4 pixels below it. A single
                        // digit shifts left by 4 pixels and two digits by 9. Example: a 30x30
                        // badge at (165, 5) puts the count 7 at (176, 24).
                        if (mTip < 10) {
                            canvas.drawText(mTip + "", nRightWidth + width / 2 - 4, nTopWidth + height / 2 + 4,
                                    mPaint);
                        } else {
                            canvas.drawText(mTip + "", nRightWidth + width / 2 - 9, nTopWidth + height / 2 + 4,
                                    mPaint);
                        }
                    }
                }
            }
            canvas.restore();
        }
    }

    private int getTipWidth(int width) {
        int nRightWidth;
        if (mShowNum) {
            nRightWidth = getMeasuredWidth() / 2 + 15;
        } else {
            nRightWidth = getMeasuredWidth() - nRight - width;
        }
        return nRightWidth;
    }

    public void setNRight(int nRight) {
        this.nRight = nRight;
    }

    public void setNTop(int nTop) {
        this.nTop = nTop;
    }

    public void setNRT(int nRight, int nTop) {
        this.nRight = nRight;
        this.nTop = nTop;
    }

    /**
     * Setting a count also turns the badge on. Only setDisplayNew(false) turns it off again.
     */
    public void setNum(int tip) {
        mTip = tip;
        setDisplayNew(true);
    }

    /**
     * Passing false also turns the badge on, showing the count or the newBmp image instead of the
     * point.
     */
    public void setDrawPoint(boolean isOnlyDrawPoint) {
        this.mIsOnlyDrawPoint = isOnlyDrawPoint;
        setDisplayNew(true);
    }

    public static final int LEFT = 1;
    public static final int RIGHT = 2;
    public static final int TOP = 3;
    public static final int BOTTOM = 4;

    public void setDisplayNew(boolean isDisplay) {
        this.isDisplay = isDisplay;
        // The default padding of 0, 16, 16, 0 pixels is applied each time display is turned on,
        // until setCustomPadding has been called once; after that the caller's padding is kept.
        // postInvalidate schedules the redraw and can be called off the UI thread.
        if (isDisplay && !mIsSetPadding) {
            setPadding(0, 16, 16, 0);
        }
        postInvalidate();
    }

    public void setCustomPadding(int left, int top, int right, int bottom) {
        setPadding(left, top, right, bottom);
        mIsSetPadding = true;
    }

    /**
     * Downloads off the calling thread and applies the bitmap on the UI thread. The tags record the
     * request so onImageLoaded applies only a bitmap whose URI is still the current tag.
     */
    public void setCompoundDrawablesWithIntrinsicBounds(final String uri, int location, int bitmapWidth,
                                                        int bitmapHeight) {
        // An empty URI does nothing: no tags change and no drawable is set.
        if (!TextUtils.isEmpty(uri)) {
            setTag(R.id.imageview_tag, uri);
            setTag(R.id.imageview_tag2, location);
            setTag(R.id.imageview_width, bitmapWidth);
            setTag(R.id.imageview_height, bitmapHeight);

            imageService.asynDownloadImageData(uri, new ImageDataListener() {
                @Override
                public void onResponse(byte[] data, boolean isImmediately) {
                    // An empty download or a failed decode is dropped without touching the view,
                    // so the current drawable stays.
                    if (data == null || data.length == 0) return;
                    final Bitmap bitmap = ImageUtil.Bytes2Bimap(data);
                    if (bitmap == null) return;
                    Handler_.getInstance().post(new Runnable() {
                        @Override
                        public void run() {
                            onImageLoaded(uri, bitmap);
                        }
                    });
                }
            });
        }
    }

    public void setCompoundDrawablesWithIntrinsicBounds(final String uri, final int defRes, final int location,
                                                        int bitmapWidth, int bitmapHeight, boolean needDefault) {
        if (!TextUtils.isEmpty(uri)) {
            setTag(R.id.imageview_tag, uri);
            setTag(R.id.imageview_tag2, location);
            setTag(R.id.imageview_width, bitmapWidth);
            setTag(R.id.imageview_height, bitmapHeight);

            // Downloads off the calling thread. An empty download sets nothing; only a failed
            // decode of the URI still current, or an empty URI, falls back to defRes.
            imageService.asynDownloadImageData(uri, new ImageDataListener() {
                @Override
                public void onResponse(byte[] data, boolean isImmediately) {
                    if (data == null || data.length == 0) return;
                    final Bitmap bitmap = ImageUtil.Bytes2Bimap(data);
                    Handler_.getInstance().post(new Runnable() {
                        @Override
                        public void run() {
                            if (bitmap != null) {
                                onImageLoaded(uri, bitmap);
                            } else if (uri.equals(getTag(R.id.imageview_tag))) {
                                setCompoundDrawablesWithIntrinsicBounds(location, ImageUtil.getDrawable(mContext, defRes).get());
                            }
                        }
                    });
                }
            });
            return;
        }
        // Empty URI: defRes is applied at once on the calling thread.
        setCompoundDrawablesWithIntrinsicBounds(location, ImageUtil.getDrawable(mContext, defRes).get());
    }

    public void setCompoundDrawablesWithIntrinsicBounds(String uri, int defRes, int location,
                                                        int bitmapWidth, int bitmapHeight) {
        setCompoundDrawablesWithIntrinsicBounds(uri, defRes, location, bitmapWidth, bitmapHeight, true);
    }

    public void setCompoundDrawablesWithIntrinsicBoundsDefault(int location, int bitmapWidth,
                                                               int bitmapHeight, int defRes) {
        // The default bitmap is loaded synchronously and scaled only when both sizes are positive.
        Bitmap bitmap = getDefaultBitmap(defRes, bitmapWidth, bitmapHeight);
        setCompoundDrawablesWithIntrinsicBounds(location, new BitmapDrawable(bitmap));
    }

    private Bitmap getDefaultBitmap(int defRes, int bitmapWidth, int bitmapHeight) {
        Bitmap bitmap = ImageUtil.getLocalBitmap(mContext, defRes).get();
        if (bitmap == null) {
            return null;
        }
        if (bitmapWidth > 0 && bitmapHeight > 0) {
            bitmap = ImageUtil.scaleToSizeOrign(bitmap, bitmapWidth, bitmapHeight);
        }
        return bitmap;
    }

    public void onImageLoaded(String uri, Bitmap bitmap) {
        if (bitmap != null && uri != null) {
            if (uri.equals(getTag(R.id.imageview_tag).toString())) {
                // setTag stored these values as boxed Integers, so they are read back through
                // String.valueOf and parsed. Example: a width and height of 40 pass the bitmap to
                // ImageUtil.scaleToSizeOrign with 40 and 40; a size of 0 or less skips scaling.
                int location = Integer.valueOf(String.valueOf(getTag(R.id.imageview_tag2)));
                int bitmapWidth = Integer.valueOf(String.valueOf(getTag(R.id.imageview_width)));
                int bitmapHeight = Integer.valueOf(String.valueOf(getTag(R.id.imageview_height)));
                if (bitmapWidth > 0 && bitmapHeight > 0) {
                    bitmap = ImageUtil.scaleToSizeOrign(bitmap, bitmapWidth, bitmapHeight);
                }
                BitmapDrawable bitmapDrawable = new BitmapDrawable(mContext.getResources(), bitmap);
                setCompoundDrawablesWithIntrinsicBounds(location, new SoftReference<Drawable>(bitmapDrawable).get());
            }
        }
    }

    private void setCompoundDrawablesWithIntrinsicBounds(int location, Drawable drawable) {
        // Any location other than the four constants leaves the drawables unchanged.
        if (location == LEFT) {
            setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
        } else if (location == RIGHT) {
            setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);
        } else if (location == TOP) {
            setCompoundDrawablesWithIntrinsicBounds(null, drawable, null, null);
        } else if (location == BOTTOM) {
            setCompoundDrawablesWithIntrinsicBounds(null, null, null, drawable);
        }
    }

    public void setTabNum(int num) {
        // Tab mode places the badge from the view's horizontal centre instead of its right edge,
        // and it stays that way for later setNum calls.
        mShowNum = true;
        setNum(num);
    }

    private void resetDrawable() {
        Drawable[] drawable = getCompoundDrawables();
        if (drawable == null || drawable.length == 0) {
            return;
        }

        for (Drawable d : drawable) {
            if (d instanceof BitmapDrawable) {
                Bitmap bitmap = ((BitmapDrawable) d).getBitmap();
                // One recycled bitmap clears all four compound drawables, not only the affected
                // side.
                if (bitmap != null && bitmap.isRecycled()) {
                    setCompoundDrawables(null, null, null, null);
                    return;
                }
            }
        }
    }
}
