/*
 * Image view for Weex image components that records each loaded image's natural size and reports
 * load results. Every constructor installs a failure listener and a success listener. On success
 * the listener stores the image's pixel size, which getNaturalWidth and getNaturalHeight return.
 * Both listeners tell the image strategy's listener, when one is set, whether the load succeeded.
 * onMeasure calls the registered measure callback once the view has a non-zero size.
 */
package com.alibaba.wireless.weex.ui.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;

import com.alibaba.wireless.image.fresco.view.AlibabaOOMImageView;
import com.alibaba.wireless.image.phenix.listener.PhenixFailListener;
import com.alibaba.wireless.image.phenix.listener.PhenixSuccListener;
import com.taobao.phenix.animate.AnimatedImageDrawable;
import com.taobao.phenix.intf.event.FailPhenixEvent;
import com.taobao.phenix.intf.event.SuccPhenixEvent;
import com.taobao.weex.common.WXImageStrategy;
import com.taobao.weex.ui.component.WXImage;

public class AliWXImageView extends AlibabaOOMImageView implements WXImage.Measurable {

    /**
     * Zero means no size is known yet; the getters turn it into -1.
     */
    private int mBitmapWidth = 0;
    private int mBitmapHeight = 0;
    private WXImageStrategy mImageStrategy;
    private boolean isPlaceHolderRecycle = false;
    private static int number;

    private MeasureCallback mMeasureCallback;

    public AliWXImageView(Context context) {
        super(context);
        addListener();
    }

    public AliWXImageView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        addListener();
    }

    public AliWXImageView(Context context, AttributeSet attributeSet, int i) {
        super(context, attributeSet, i);
        addListener();
    }

    private void addListener() {
        keepBackgroundOnForegroundUpdate(false);
        addFailListener(new PhenixFailListener(){
            @Override
            public void onFail(FailPhenixEvent event) {
                if (mImageStrategy != null && mImageStrategy.getImageListener() != null) {
                    // Failure is reported with false and a null result for the current url.
                    mImageStrategy.getImageListener().onImageFinish(url,AliWXImageView.this,false,null);
                }
            }
        });
        addSuccessListener(new PhenixSuccListener() {
            @Override
            public void onSuccess(SuccPhenixEvent event) {
                BitmapDrawable bitmapDrawable = event.getDrawable();
                if (bitmapDrawable != null) {
                    Bitmap bitmap = bitmapDrawable.getBitmap();
                    if (bitmap != null) {
                        mBitmapHeight = bitmap.getHeight();
                        mBitmapWidth = bitmap.getWidth();
                    }
                    // Runs after the bitmap check, so for an animated drawable the intrinsic size
                    // overwrites the bitmap's size.
                    if (bitmapDrawable instanceof AnimatedImageDrawable) {
                        mBitmapHeight = bitmapDrawable.getIntrinsicHeight();
                        mBitmapWidth = bitmapDrawable.getIntrinsicWidth();
                    }
                }
                if (mImageStrategy != null && mImageStrategy.getImageListener() != null) {
                    mImageStrategy.getImageListener().onImageFinish(url,AliWXImageView.this,true,null);
                }
            }
        });
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec,heightMeasureSpec);
        // A 0x0 measure skips the callback; either dimension being non-zero is enough.
        if (getMeasuredWidth() != 0 || getMeasuredHeight() != 0) {
            if (mMeasureCallback != null) {
                mMeasureCallback.onMeasure();
            }
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }

    public void setMeasureCallback(MeasureCallback measureCallback) {
        mMeasureCallback = measureCallback;
    }

    public void setImageStrategy(WXImageStrategy imageStrategy) {
        mImageStrategy = imageStrategy;
    }

    @Override
    public void onFinalImageSet() {
        super.onFinalImageSet();
    }

    public interface MeasureCallback {
        void onMeasure();
    }

    @Override
    public int getNaturalWidth() {
        // A successful 400x300 load gives 400 here. Before any success, the result is -1.
        return mBitmapWidth != 0 ? mBitmapWidth : -1;
    }

    @Override
    public int getNaturalHeight() {
        return mBitmapHeight != 0 ? mBitmapHeight : -1;
    }

    @Override
    public void setPlaceholderImageResId(int placeHolder) {
        super.setPlaceholderImageResId(placeHolder);
        // Also keeps the id in the inherited placeHolder field.
        this.placeHolder = placeHolder;
    }
}
