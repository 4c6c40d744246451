package com.alibaba.wireless.home.secendfloor;

import android.view.View;

import androidx.annotation.NonNull;

/**
 * Lays the pager's pages out top to bottom: each page is moved back from its horizontal slot to
 * the pager's left edge and down by its offset, so the floors page vertically.
 */
public class VerticalPageTransformer implements androidx.viewpager.widget.ViewPager.PageTransformer {

    @Override
    public void transformPage(@NonNull View page, float position) {
        page.setTranslationX(page.getWidth() * -position);
        page.setTranslationY(page.getHeight() * position);
    }
}
