/*
 * Renders a network image inline in text, showing the title_tag_bg placeholder until a bitmap for
 * the url is available. The bitmap comes from an in-memory LRU cache keyed by url or from an
 * asynchronous download, is scaled to the requested height, and is written into ImageSpan's
 * private drawable field by reflection. getSize and draw both call getDrawable, so measuring or
 * drawing the text is what starts the lookup. After a download succeeds, a posted runnable re-sets
 * the parent TextView's text and notifies the listener, and the next measure and draw pass picks
 * up the new drawable. getSize and draw also center the image vertically against the font.
 */
package com.alibaba.wireless.search.dynamic.dinamic.constructor;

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
import com.alibaba.wireless.search.dynamic.util.BitmapLruCacheUtils;
import com.alibaba.wireless.util.Handler_;

import java.lang.reflect.Field;

/**
 * 网络图片
 *
 */

public class UrlImageSpan extends ImageSpan {

    private Context context;
    private String url;
    /**
     * Target height in pixels passed to zoom; the width follows from the bitmap's aspect ratio.
     */
    private int mHeight;

    private ImageService mImageService;

    /**
     * Set only after the reflective swap succeeds; once true, getDrawable skips the cache and the
     * download and returns the stored drawable.
     */
    private boolean hasImageDisplayed;

    public interface ImageListener {
        void onImageLoaded();
    }

    /**
     * Each constructor sets only one of mListener and parentTv, so the refresh runnable
     * null-checks both.
     */
    private ImageListener mListener;
    private TextView parentTv;

    /**
     * Starts with the title_tag_bg placeholder, which is what measuring and drawing use until the
     * image is swapped in.
     */
    public UrlImageSpan(Context context, String url, int height, ImageListener listener) {
        super(context, R.drawable.title_tag_bg);

        this.context = context;
        this.url = url;
        this.mHeight = height;

        this.mListener = listener;

        this.mImageService = ServiceManager.get(ImageService.class);
    }

    public UrlImageSpan(Context context, String url, int height, TextView parentTv) {
        super(context, R.drawable.title_tag_bg);

        this.context = context;
        this.url = url;
        this.mHeight = height;

        this.parentTv = parentTv;

        this.mImageService = ServiceManager.get(ImageService.class);
    }

    /**
     * 获取图片Drawable对象
     * 重写此方法进行网络图片加载
     *
     * @return drawable
     */
    @Override
    public Drawable getDrawable() {
        if (!hasImageDisplayed) {

            // A cache hit needs no network call, so the image is swapped in synchronously during
            // this call.
            Bitmap bitmap = BitmapLruCacheUtils.getInstance().getBitmapFromMemoryCache(url);
            if (bitmap != null) {
                Resources res = context.getResources();
                final BitmapDrawable macInfoIcon = new BitmapDrawable(res, UrlImageSpan.zoom(bitmap, mHeight));
                //设置图片大小
                macInfoIcon.setBounds(0, 0, macInfoIcon.getIntrinsicWidth(), macInfoIcon.getIntrinsicHeight());

                try {
                    //利用反射进行ImageSpan的图片替换
                    Field mDrawable = ImageSpan.class.getDeclaredField("mDrawable");
                    mDrawable.setAccessible(true);
                    mDrawable.set(UrlImageSpan.this, macInfoIcon);

                    Field d = DynamicDrawableSpan.class.getDeclaredField("mDrawableRef");
                    d.setAccessible(true);
                    d.set(UrlImageSpan.this, null);

                    // If any reflection step throws, the flag stays false and the next getDrawable
                    // call tries again.
                    hasImageDisplayed = true;
                } catch (Exception e) {
                }
            } else {
                mImageService.asynDownloadImageData(url, new ImageDataListener() {
                    @Override
                    public void onResponse(final byte[] bytes, boolean isFromMemCache) {
                        Resources res = context.getResources();
                        // Null bytes or undecodable data return early, which keeps the placeholder
                        // and leaves the flag false.
                        Bitmap bmp = bytes == null ? null : BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
                        if (bmp == null) {
                            return;
                        }
                        // Caches the unscaled bitmap, so each later cache hit scales it again with
                        // the current mHeight.
                        BitmapLruCacheUtils.getInstance().addBitmapToMemoryCache(url, bmp);
                        final BitmapDrawable macInfoIcon = new BitmapDrawable(res, UrlImageSpan.zoom(bmp, mHeight));
                        //设置图片大小
                        macInfoIcon.setBounds(0, 0, macInfoIcon.getIntrinsicWidth(), macInfoIcon.getIntrinsicHeight());

                        try {
                            //利用反射进行ImageSpan的图片替换
                            Field mDrawable = ImageSpan.class.getDeclaredField("mDrawable");
                            mDrawable.setAccessible(true);
                            mDrawable.set(UrlImageSpan.this, macInfoIcon);

                            Field d = DynamicDrawableSpan.class.getDeclaredField("mDrawableRef");
                            d.setAccessible(true);
                            d.set(UrlImageSpan.this, null);

                            hasImageDisplayed = true;

                            Handler_.getInstance().post(new Runnable() {
                                @Override
                                public void run() {
                                    if (parentTv != null){
                                        // Setting the same text again makes the TextView lay out
                                        // its spans again, so getSize runs with the new drawable's
                                        // bounds.
                                        parentTv.setText(parentTv.getText());
                                        parentTv.invalidate();
                                    }
                                    if (mListener != null){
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
        // Returns either the placeholder or the swapped-in bitmap drawable, depending on whether a
        // swap has happened.
        return super.getDrawable();
    }


    /**
     * 返回 中心对齐
     *
     * @param paint
     * @param text    文字
     * @param start   开始
     * @param end     结尾
     * @param fm
     */
    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        // With font top -32 and bottom 8, fontHeight is 40. A 30-pixel drawable then gives ascent
        // -(15+10) = -25 and descent 15-10 = 5, so the line box is exactly as tall as the image.
        Drawable drawable = getDrawable();
        Rect rect = drawable.getBounds();
        if (fm != null) {
            Paint.FontMetricsInt fmPaint = paint.getFontMetricsInt();
            // 字体高度(bottom - top)
            int fontHeight = fmPaint.bottom - fmPaint.top;
            int drHeight = rect.bottom - rect.top;
            int offset = drHeight / 2 - fontHeight / 4;
            // 上下居中
            fm.top = fm.ascent = -(drHeight / 2 + fontHeight / 4);
            fm.bottom = offset;
            fm.descent = offset;
        }
        // The span's width is the drawable's right bound, which is its intrinsic width.
        return rect.right;
    }


    /**
     * 绘制只绘制居中
     *
     * @param canvas 画布
     * @param paint  画笔
     * @param x      起始
     * @param top    top
     * @param y      baseLine
     * @param bottom bottom
     */
    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
        Drawable drawable = getDrawable();
        canvas.save();
        // Centers the drawable within the line: with top 0, bottom 50 and a drawable 30 pixels
        // tall, translateY = (50-0-30)/2 + 0 = 10.
        int translateY = (bottom - top - drawable.getBounds().bottom) / 2 + top;
        canvas.translate(x, translateY);
        drawable.draw(canvas);
        canvas.restore();
    }


    /**
     * Scales both axes by height/h, keeping the aspect ratio: a 200x100 bitmap with height 50
     * gives scale 0.5 and a 100x50 result, filtered because the last argument is true.
     */
    public static Bitmap zoom(@NonNull Bitmap bitmap, int height) {
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        float scale = ((float) height) / h;

        Matrix matrix = new Matrix();
        matrix.postScale(scale, scale);

        Bitmap resizeBitmap = Bitmap.createBitmap(bitmap, 0, 0, w, h, matrix, true);

        return resizeBitmap;
    }
}
