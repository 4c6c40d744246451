package com.alibaba.wireless.home.component.banner;

import android.content.Context;

/**
 * The "v9_home_banner" component: the home banner with its height from the layout's style.
 */
public class HomeBannerComponentV9 extends HomeBannerComponent {

    public HomeBannerComponentV9(Context context) {
        super(context);
    }
}
