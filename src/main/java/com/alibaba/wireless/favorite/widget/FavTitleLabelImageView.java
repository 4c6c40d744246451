package com.alibaba.wireless.favorite.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * Image of the label shown in front of an offer title; its size is set from the label's width and
 * height by its callers.
 */
public class FavTitleLabelImageView extends ImageView {

    public FavTitleLabelImageView(Context context) {
        super(context);
    }

    public FavTitleLabelImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FavTitleLabelImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
