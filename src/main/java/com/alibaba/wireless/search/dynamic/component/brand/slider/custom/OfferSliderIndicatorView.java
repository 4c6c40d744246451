package com.alibaba.wireless.search.dynamic.component.brand.slider.custom;

import android.content.Context;
import android.util.AttributeSet;

import com.alibaba.wireless.search.dynamic.component.brand.offerpager.custom.OfferIndicatorView;

/**
 * The slider's page indicator: the pager's indicator under the name the slider layout uses.
 */
public class OfferSliderIndicatorView extends OfferIndicatorView {
    public OfferSliderIndicatorView(Context context) {
        super(context);
    }

    public OfferSliderIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public OfferSliderIndicatorView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
