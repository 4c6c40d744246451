package com.alibaba.wireless.home.component.banner;

import android.content.Context;

/**
 * The home page banner. It is the MRO home banner; built with a height ratio, its height is that
 * share of the screen width (0.28 gives a 750 x 210 banner) unless the layout's style sets one.
 */
public class HomeBannerComponent extends com.alibaba.mro.homepage.banner.HomeBannerComponent {

    public HomeBannerComponent(Context context) {
        super(context);
    }

    public HomeBannerComponent(Context context, float heightRatio) {
        super(context);
        mAspectRatio = 1 / heightRatio;
    }
}
