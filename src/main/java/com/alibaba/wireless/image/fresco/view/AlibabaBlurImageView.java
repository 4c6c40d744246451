/*
 * Blur variant of the processor image view. setRadius stores the blur radius, and each load asks
 * getPostprocessor for a new blur processor built from that radius.
 */
package com.alibaba.wireless.image.fresco.view;

import android.content.Context;
import android.util.AttributeSet;

import com.taobao.phenix.bitmap.BitmapProcessor;
import com.taobao.phenix.compat.effects.BlurBitmapProcessor;

public class AlibabaBlurImageView extends AlibabaProcessorImageView {
    private int radius = 0;

    public AlibabaBlurImageView(Context context) {
        super(context);
    }

    public AlibabaBlurImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AlibabaBlurImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Overrides the parent's rounded-corner version and only stores the value, so it must be
     * called before a URL is loaded.
     */
    @Override
    public void setRadius(int radius) {
        this.radius = radius;
    }

    @Override
    public BitmapProcessor getPostprocessor() {
        if (radius == 0) {
            throw new RuntimeException("radius 不可为 0");
        }
        return new BlurBitmapProcessor(getContext(), radius);
    }
}
