/*
 * Scales, fades and shifts each page of a ViewPager by its position, so that the page one slot to
 * the right of the current one is shown at full size and its neighbours shrink. The unit is
 * widthOffsetPer, which is the share of the pager width that one page fills. Positions are
 * compared against zero and one, two and three times that share, and each band has its own rules
 * for scale, alpha and translation. The four setters change the ranges read on each later
 * transformPage call.
 */
package com.alibaba.wireless.search.dynamic.component.brand.transform.transformer;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.alibaba.wireless.util.DisplayUtil;

/**
 * ViewPager Transform
 */

public class BrandPageTransformer implements ViewPager.PageTransformer {
    /**
     * Scale runs between mMinScale and mMaxScale, and alpha between mMinAlpha and mMaxAlpha. The
     * defaults give a scale of 0.5 to 1.0 and an alpha of 0 to 1.
     */
    private float mMaxScale = 1.0f;
    private float mMinScale = 0.5f;
    private float mMaxAlpha = 1.0f;
    private float mMinAlpha = 0.0f;


    public void setMaxScale(float mMaxScale) {
        this.mMaxScale = mMaxScale;
    }

    public void setMinScale(float mMinScale) {
        this.mMinScale = mMinScale;
    }

    public void setMaxAlpha(float mMaxAlpha) {
        this.mMaxAlpha = mMaxAlpha;
    }

    public void setMinAlpha(float mMinAlpha) {
        this.mMinAlpha = mMinAlpha;
    }



    @Override
    public void transformPage(View view, float position) {

        // When the page has no parent, the screen width is used as the pager width.
        View parent = (View) view.getParent();
        float parentWidth;
        if (parent != null) {
            parentWidth = parent.getMeasuredWidth();
        } else {
            parentWidth = DisplayUtil.getScreenWidth();
        }

        // Share of the pager that one page fills, in the same units as position. For example, a
        // 300 px page in a 900 px pager gives 0.333, so three pages fit and position 0.333 is the
        // next slot.
        float widthOffsetPer = 1.0f * view.getWidth() / parentWidth;
        float currentViewWidth = view.getWidth();
        float scale;
        float alpha;
        float translate;
        if( position < widthOffsetPer ){

            // Scale
            if( position > 0 ){
                float deltaScale = mMaxScale - mMinScale;
                // This is reached only for position > 0, so the max always keeps position. For
                // example, position 0.1667 with w 0.333 gives 0.5 + 0.5 * 0.5 = 0.75 with the
                // defaults.
                scale = mMinScale + ( Math.max( position, - widthOffsetPer) / widthOffsetPer) * deltaScale;
            }else{
                scale = mMinScale;
            }
            // Alpha
            if( position <= 0 ){
                float deltaAlpha = mMaxAlpha - mMinAlpha;
                // Alpha reaches mMinAlpha when the page is half a slot to the left, because
                // position -0.1667 with w 0.333 gives changeOffset 1.
                float changeOffset = Math.abs( position ) / ( widthOffsetPer / 2 );
                alpha = mMaxAlpha - deltaAlpha * changeOffset;
                view.setAlpha( alpha );
            }
            // TranslateX
            if( position < 0 ){
                // A page more than half a slot to the left gets Float.MAX_VALUE, which moves it
                // far out of view. A nearer page is shifted right by exactly the distance it has
                // scrolled, so it stays in place while it fades.
                if( Math.abs(position) > widthOffsetPer / 2 ){
                    translate = Float.MAX_VALUE;
                }else{
                    float offset = Math.abs( position ) / widthOffsetPer;
                    translate = offset * currentViewWidth;
                }

            }else{
                translate = 0;
            }

            view.setTranslationX( translate );


        }else if( position > 2 * widthOffsetPer ){
            // Pages two to three slots to the right mirror the left band. Scale starts at
            // mMinScale at 2w and drops by a further delta at 3w, and alpha runs from mMaxAlpha at
            // 2w down to mMinAlpha at 2.5w.
            if( position <= 3 * widthOffsetPer ){
                // Scale
                float deltaScale = mMaxScale - mMinScale;
                scale = mMinScale + ( Math.max( 2 * widthOffsetPer - position, - widthOffsetPer) / widthOffsetPer) * deltaScale;

                // Alpha
                float deltaAlpha = mMaxAlpha - mMinAlpha;
                // For example, with w 0.333 and position 0.75, the result is (1.0 - 0.75 - 0.1667)
                // / 0.1667 = 0.5, which gives alpha 0.5 with the defaults.
                float changeOffset = ( 3 * widthOffsetPer - position - widthOffsetPer / 2)  / ( widthOffsetPer / 2 );
                alpha = mMinAlpha + deltaAlpha * changeOffset;
                view.setAlpha( alpha );

                // TranslateX
                if (position > 2 * widthOffsetPer + widthOffsetPer / 2) {
                    translate = Float.MAX_VALUE;
                } else {
                    // At 2w the offset equals the full width, so translate is 0. At 2.5w it is
                    // minus half the width, which pulls the page left.
                    float offset = (3*widthOffsetPer - position) / widthOffsetPer * currentViewWidth;
                    translate = -currentViewWidth + offset;
                }
                view.setTranslationX(translate);
            }else{
                // Pages more than three slots to the right keep mMinScale, together with whatever
                // alpha and translation they last received.
                scale = mMinScale;
            }
        }else if( position > widthOffsetPer && position <= 2 * widthOffsetPer ){
            // Band between the featured slot and the next one. Scale is close to mMaxScale just
            // right of w and falls to mMinScale at 2w, and the min caps the offset at one slot.
            float deltaScale = mMaxScale - mMinScale;
            float offSet = Math.abs( position - 2 * widthOffsetPer );
            float offSetProp = Math.min(offSet, widthOffsetPer);
            scale = mMinScale + ((deltaScale * offSetProp) / widthOffsetPer);
        }else{
            // position exactly at widthOffsetPer keeps the original size
            scale = 1.0f;
        }
        // Alpha and translation are written only in some bands, while scale is applied on every
        // call.
        view.setScaleY(scale);
        view.setScaleX(scale);
    }

}
