/*
 * Shows an image from a URL inline in text, starting with a placeholder drawable and swapping in
 * the real picture once it is available. getDrawable first checks the shared bitmap cache,
 * otherwise downloads through ImageService, scales to the requested height and writes the result
 * into ImageSpan's private fields by reflection. After a download, the owning TextView gets its
 * text again or the listener is told, so the line is measured and drawn anew. getSize and draw
 * both go through getDrawable and centre the current drawable vertically.
 */
package com.alibaba.wireless.detail_dx.uikit;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.style.DynamicDrawableSpan;
import android.text.style.ImageSpan;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.alibaba.mro.R;
import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.image.ImageDataListener;
import com.alibaba.wireless.image.ImageService;
import com.alibaba.wireless.util.Handler_;

import java.lang.reflect.Field;

/**
 * UrlImageSpan
 */

public class UrlImageSpan extends ImageSpan {
    private String url;
    private Context context;
    private int mHeight;
    /**
     * Stays false until a real image has been placed; while it is false, each getDrawable call,
     * including those from getSize and draw, checks the cache or starts its own download.
     */
    private boolean hasImageDisplayed;
    private ImageListener mListener;
    private TextView parentTv;
    private ImageService mImageService;

    /**
     * Use this constructor when the caller redraws the text itself in onImageLoaded; parentTv
     * stays null.
     */
    public UrlImageSpan(Context context, String url, int mHeight, ImageListener mListener){
        super(context, R.drawable.qx_img_banner_text_bg);
        this.context = context;
        this.url = url;
        this.mHeight = mHeight;
        this.mListener = mListener;
        mImageService = ServiceManager.get(ImageService.class);
    }

    /**
     * With this constructor the span sets parentTv's text again after loading, and no listener is
     * called.
     */
    public UrlImageSpan(Context context, String url, int mHeight, TextView parentTv){
        super(context, R.drawable.qx_img_banner_text_bg);
        this.context = context;
        this.url = url;
        this.mHeight = mHeight;
        this.parentTv = parentTv;
        mImageService = ServiceManager.get(ImageService.class);
    }

    @Override
    public Drawable getDrawable() {
        if (!hasImageDisplayed) {
            // The cache holds unscaled bitmaps, so each span scales the image to its own height.
            Bitmap bitmap = BitmapLruCacheUtils.getInstance().getBitmapFromMemoryCache(url);
            if (bitmap != null) {
                final Resources resources = context.getResources();
                BitmapDrawable drawable= new BitmapDrawable(resources, zoom(bitmap, mHeight));
                drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
                // A reflection failure is swallowed, the flag stays false and the placeholder
                // remains until a later call succeeds.
                try {
                    // ImageSpan.getDrawable returns mDrawable when it is set, so replacing it
                    // makes super.getDrawable return the real image; clearing mDrawableRef drops
                    // the copy that DynamicDrawableSpan caches, which would still be the
                    // placeholder.
                    Field mDrawableField = ImageSpan.class.getDeclaredField("mDrawable");
                    mDrawableField.setAccessible(true);
                    mDrawableField.set(this, drawable);
                    Field mDrawableRefField = DynamicDrawableSpan.class.getDeclaredField("mDrawableRef");
                    mDrawableRefField.setAccessible(true);
                    mDrawableRefField.set(this, null);
                    hasImageDisplayed = true;
                } catch (Exception e) {
                }
            } else {
                mImageService.asynDownloadImageData(url, new ImageDataListener() {
                    @Override
                    public void onResponse(byte[] data, boolean isImmediately) {
                        final Resources res = context.getResources();
                        // If the bytes cannot be decoded, bitmap is null and the placeholder stays.
                        Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
                        if (bitmap == null) {
                            return;
                        }
                        // The unscaled bitmap is cached so that later spans with the same URL skip
                        // the download.
                        BitmapLruCacheUtils.getInstance().addBitmapToMemoryCache(url, bitmap);
                        BitmapDrawable drawable= new BitmapDrawable(res, zoom(bitmap, mHeight));
                        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
                        try {
                            Field mDrawableField = ImageSpan.class.getDeclaredField("mDrawable");
                            mDrawableField.setAccessible(true);
                            mDrawableField.set(UrlImageSpan.this, drawable);
                            Field mDrawableRefField = DynamicDrawableSpan.class.getDeclaredField("mDrawableRef");
                            mDrawableRefField.setAccessible(true);
                            mDrawableRefField.set(UrlImageSpan.this, null);
                            hasImageDisplayed = true;
                            Handler_.getInstance().post(new Runnable() {
                                @Override
                                public void run() {
                                    if (parentTv != null) {
                                        // Setting the same text again makes the TextView lay the
                                        // line out afresh, so getSize sees the new bounds.
                                        parentTv.setText(parentTv.getText());
                                        parentTv.invalidate();
                                    }
                                    if (mListener != null) {
                                        mListener.onImageLoaded();
                                    }
                                }
                            });
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
        }
        return super.getDrawable();
    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        Drawable drawable = getDrawable();
        Rect rect = drawable.getBounds();
        if (fm != null) {
            Paint.FontMetricsInt fmPaint = paint.getFontMetricsInt();
            // 获取字体高度;
            int fontHeight = fmPaint.bottom - fmPaint.top;
            // 获取图片高度;
            int drHeight = rect.bottom - rect.top;
            // 把图片高度平均分给上下两边;
            int top = drHeight / 2 - fontHeight / 4;
            int bottom = drHeight / 2 + fontHeight / 4;
            // Example: an image 40 high with a font spanning 32 gives top 12 and bottom 28, so
            // ascent and top become -28 and descent and bottom become 12; the line is 40 high with
            // the image's middle 8 pixels above the baseline.
            fm.ascent = -bottom;
            fm.top = -bottom;
            fm.bottom = top;
            fm.descent = top;
        }
        // The width the span takes in the line is the drawable's right bound, which equals its
        // width because the bounds start at 0.
        return rect.right;
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
        Drawable drawable = getDrawable();
        canvas.save();
        // 计算y方向的位移;
        int transY = (bottom - top - drawable.getBounds().bottom) / 2 + top;
        canvas.translate(x, transY);
        drawable.draw(canvas);
        canvas.restore();
    }

    public static Bitmap zoom(@NonNull Bitmap bitmap, int height){
        int width = bitmap.getWidth();
        int widthDest = bitmap.getHeight();
        // One factor for both axes keeps the aspect ratio; a 200×100 bitmap with height 40 is
        // scaled by 0.4 to 80×40.
        float scalePercent = (float)height/widthDest;
        Matrix m = new Matrix();
        m.postScale(scalePercent,scalePercent);
        return Bitmap.createBitmap(bitmap,0,0,width,widthDest,m,true);
    }

    public interface ImageListener{
        void onImageLoaded();
    }
}
