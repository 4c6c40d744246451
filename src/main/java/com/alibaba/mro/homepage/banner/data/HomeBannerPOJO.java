/*
 * Carries the banner component's data: the slide list bound to the UI, plus a promotion config
 * kept alongside it.
 */
package com.alibaba.mro.homepage.banner.data;

import com.alibaba.wireless.home.v9.network.CategoryConfig;
import com.alibaba.wireless.mvvm.util.UIField;
import com.alibaba.wireless.roc.data.ComponentData;

import java.util.List;

public class HomeBannerPOJO implements ComponentData {

    @UIField
    public List<BannerItemPOJO> list;

    public CategoryConfig  staticPromotionConfig;
}
