/*
 * Creates an OfferSliderView for Dinamic and binds the slider JSON to it after converting it into
 * an OfferPagerPOJO.
 */
package com.alibaba.wireless.search.dynamic.dinamic.constructor;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.search.dynamic.component.brand.OfferPagerPOJO;
import com.alibaba.wireless.search.dynamic.component.brand.slider.OfferSliderView;
import com.taobao.android.dinamic.dinamic.DinamicAttr;
import com.taobao.android.dinamic.dinamic.DinamicViewAdvancedConstructor;

public class DSliderPagerView extends DinamicViewAdvancedConstructor {
    @Override
    public View initializeView(String name, Context context, AttributeSet attributeSet) {
        return new OfferSliderView(context);
    }

    @DinamicAttr(attrSet = {"sliderData"})
    public void setData(OfferSliderView sliderView, JSONObject data) {
        // A null view or null data returns early and leaves any content already bound.
        if (sliderView == null || data == null) {
            return;
        }
        // This parse is not inside a try block, so a failure goes up to the caller.
        OfferPagerPOJO pagerPOJO = JSONObject.parseObject(data.toJSONString(), OfferPagerPOJO.class);
        sliderView.bindData(pagerPOJO);
    }
}
