package com.alibaba.wireless.footprint.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.util.AttributeSet;

import com.alibaba.wireless.image.fresco.view.AlibabaImageView;

/**
 * The picture of an offer whose picture is locked: shown under a frosted veil.
 */
public class FootprintBlurImageView extends AlibabaImageView {

    private static final int VEIL = Color.argb(0xCC, 0xF5, 0xF5, 0xF5);

    public FootprintBlurImageView(Context context) {
        super(context);
    }

    public FootprintBlurImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawColor(VEIL);
    }
}
