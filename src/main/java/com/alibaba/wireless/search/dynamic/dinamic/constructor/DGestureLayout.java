/*
 * Creates a BSRGestureLayout for Dinamic. setParam turns the offer JSON and the track JSON into
 * OfferPOJO and TrackInfoDo objects and passes them on together with the mode and the parsed
 * width.
 */
package com.alibaba.wireless.search.dynamic.dinamic.constructor;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.core.util.Global;
import com.alibaba.wireless.roc.model.datatrack.TrackInfoDo;
import com.alibaba.wireless.search.dynamic.component.list.offer.OfferPOJO;
import com.alibaba.wireless.search.dynamic.dinamic.view.BSRGestureLayout;
import com.taobao.android.dinamic.dinamic.DinamicAttr;
import com.taobao.android.dinamic.dinamic.DinamicViewAdvancedConstructor;

public class DGestureLayout extends DinamicViewAdvancedConstructor {
    @Override
    public View initializeView(String name, Context context, AttributeSet attributeSet) {
        return new BSRGestureLayout(context, attributeSet);
    }

    @DinamicAttr(attrSet = {"dParam", "mode", "offerWidth", "trackInfo"})
    public void setParam(BSRGestureLayout tagLayout, JSONObject param, String mode, String width, JSONObject trackInfo) {
        if (tagLayout == null) {
            return;
        }
        // A null or empty param returns before anything is set, so the layout keeps its previous
        // offer.
        if (param == null || param.size() == 0) {
            return;
        }
        try {
            // Turning the JSON into a string and parsing it again binds the untyped map to the
            // typed OfferPOJO fields.
            OfferPOJO offerPOJO = JSON.parseObject(param.toJSONString(), OfferPOJO.class);
            tagLayout.setOfferParam(offerPOJO, mode, Integer.parseInt(width), JSONObject.parseObject(trackInfo.toJSONString(), TrackInfoDo.class));
        } catch (Exception ex) {
            // A non-numeric width or a null trackInfo is rethrown in debug builds so it shows up.
            // Release builds ignore the error.
            if (Global.isDebug()) {
                throw new RuntimeException(ex);
            }
        }
    }
}
