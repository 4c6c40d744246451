package com.alibaba.wireless.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * Image view for avatars and pictures that the image service fills.
 */
public class ConverterImageView extends ImageView {
    public ConverterImageView(Context context) {
        super(context);
    }

    public ConverterImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ConverterImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
