package com.alibaba.wireless.home.anim;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

/**
 * Shows the pages beside the current one of a banner shrunk to the given scale, growing to full
 * size as they slide to the middle.
 */
public class CardTransformer implements ViewPager.PageTransformer {

    private final float mMinScale;

    public CardTransformer(float minScale) {
        mMinScale = minScale;
    }

    @Override
    public void transformPage(View page, float position) {
        float offset = Math.min(1f, Math.abs(position));
        float scale = 1f - (1f - mMinScale) * offset;
        page.setScaleX(scale);
        page.setScaleY(scale);
    }
}
