/*
 * Creates a SearchServiceTagView for Dinamic and passes it a list of service tags parsed from a
 * JSON array. A null or empty array, or a list that parses to nothing, leaves the view unchanged.
 */
package com.alibaba.wireless.search.dynamic.dinamic.constructor;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.wireless.core.util.Global;
import com.alibaba.wireless.search.dynamic.component.brand.OfferServiceTagPOJO;
import com.alibaba.wireless.search.dynamic.dinamic.view.SearchServiceTagView;
import com.taobao.android.dinamic.dinamic.DinamicAttr;
import com.taobao.android.dinamic.dinamic.DinamicViewAdvancedConstructor;

import java.util.List;

public class DServiceTagLayout extends DinamicViewAdvancedConstructor {
    @Override
    public View initializeView(String name, Context context, AttributeSet attributeSet) {
        return new SearchServiceTagView(context, attributeSet);
    }

    @DinamicAttr(attrSet = {"dTags"})
    public void setServiceTags(SearchServiceTagView view, JSONArray tags){
        if (view == null) {
            return;
        }
        if (tags == null || tags.size() == 0) {
            return;
        }
        try {
            // Turning the array into a string and parsing it again binds each entry to
            // OfferServiceTagPOJO.
            List<OfferServiceTagPOJO> tagList = JSON.parseArray(tags.toJSONString(), OfferServiceTagPOJO.class);
            if (tagList != null && tagList.size() != 0) {
                view.setServiceTags(tagList);
            }
        }catch (Exception ex){
            // Parse failures are rethrown in debug builds and ignored otherwise, which leaves the
            // previous tags in place.
            if(Global.isDebug()){
                throw new RuntimeException(ex);
            }
        }
    }
}
