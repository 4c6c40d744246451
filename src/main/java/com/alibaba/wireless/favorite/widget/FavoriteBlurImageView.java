/*
 * A blur image view whose only change from AlibabaBlurImageView is its post-processing step, a
 * Phenix BlurBitmapProcessor built with this view's context and the value 25.
 */
package com.alibaba.wireless.favorite.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.alibaba.wireless.image.fresco.view.AlibabaBlurImageView;
import com.taobao.phenix.bitmap.BitmapProcessor;
import com.taobao.phenix.compat.effects.BlurBitmapProcessor;

public class FavoriteBlurImageView extends AlibabaBlurImageView {

    public FavoriteBlurImageView(Context context) {
        super(context);
    }

    public FavoriteBlurImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FavoriteBlurImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public BitmapProcessor getPostprocessor() {
        // Builds a new anonymous processor instance on every call rather than caching one.
        return new BlurBitmapProcessor(getContext(),25){};
    }
}
