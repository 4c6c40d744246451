/*
 * Abstract image view that applies a bitmap processor supplied by the subclass to every load. A
 * sized setImageUrl call is rerouted to setImageURI, which loads the URL with PhenixOptions at
 * schedule priority 3 holding the result of getPostprocessor.
 */
package com.alibaba.wireless.image.fresco.view;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;

import androidx.annotation.Nullable;

import com.taobao.phenix.bitmap.BitmapProcessor;
import com.taobao.uikit.extend.feature.features.PhenixOptions;

public abstract class AlibabaProcessorImageView extends AlibabaImageView{
    private Context mContext;

    public AlibabaProcessorImageView(Context context) {
        super(context);
        this.mContext = context;
    }

    public AlibabaProcessorImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
    }

    public AlibabaProcessorImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.mContext = context;
    }

    /**
     * callerContext is not read. getPostprocessor is called again on every load, so the processor
     * reflects the subclass's settings at that moment.
     */
    public void setImageURI(Uri uri, @Nullable Object callerContext) {
        setImageUrl(uri.toString(), new PhenixOptions().schedulePriority(3).bitmapProcessors(getPostprocessor()));
    }

    @Override
    public void setImageUrl(String url, int targetWidth, int targetHeight) {
        this.setImageURI(Uri.parse(url), null);
    }

    public abstract BitmapProcessor getPostprocessor();
}
