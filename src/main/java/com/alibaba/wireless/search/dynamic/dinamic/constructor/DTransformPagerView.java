/*
 * Creates an OfferTransformView for Dinamic and passes on two separate attribute groups. setAttr
 * hands over the alpha and scale bounds, the slider JSON, the duration and the autoplay flag as
 * raw values. setCardImage hands over two image URLs.
 */
package com.alibaba.wireless.search.dynamic.dinamic.constructor;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.search.dynamic.component.brand.transform.view.OfferTransformView;
import com.taobao.android.dinamic.dinamic.DinamicAttr;
import com.taobao.android.dinamic.dinamic.DinamicViewAdvancedConstructor;

public class DTransformPagerView extends DinamicViewAdvancedConstructor {
    @Override
    public View initializeView(String name, Context context, AttributeSet attributeSet) {
        return new OfferTransformView(context);
    }

    @DinamicAttr(attrSet = {"maxAlpha", "minAlpha", "maxScale", "minScale", "sliderData", "duration", "autoPlay"})
    public void setAttr(OfferTransformView sliderView, String maxAlpha, String minAlpha, String maxScale, String minScale, JSONObject data, String duration, String autoPlay) {
        // When sliderData is null, none of the other values in this group are applied either, so
        // the view keeps its earlier settings.
        if (data == null) {
            return;
        }
        // The bounds, duration and autoplay values are passed as unparsed strings, and the view
        // converts them.
        sliderView.setAttr(maxAlpha, minAlpha, maxScale, minScale);
        sliderView.setData(data);
        sliderView.setDuration(duration);
        sliderView.setAutoPlay(autoPlay);
    }

    /**
     * This handler is bound separately and does not depend on sliderData, so the URLs are passed
     * on as given, null included.
     */
    @DinamicAttr(attrSet = {"dLeftImageUrl", "dHotImageUrl"})
    public void setCardImage(OfferTransformView sliderView, String leftUrl, String hotUrl) {
        sliderView.setCardImage(leftUrl, hotUrl);
    }
}
