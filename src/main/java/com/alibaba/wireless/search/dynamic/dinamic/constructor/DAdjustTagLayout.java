/*
 * Creates an AdjustTagLayout for Dinamic and passes it a maximum width, a tag spacing and a tag
 * model built from JSON. The JSON object is turned back into a string and parsed as a TagModel.
 */
package com.alibaba.wireless.search.dynamic.dinamic.constructor;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.search.dynamic.dinamic.mode.TagModel;
import com.alibaba.wireless.search.dynamic.dinamic.view.AdjustTagLayout;
import com.taobao.android.dinamic.dinamic.DinamicAttr;
import com.taobao.android.dinamic.dinamic.DinamicViewAdvancedConstructor;

public class DAdjustTagLayout extends DinamicViewAdvancedConstructor {
    @Override
    public View initializeView(String name, Context context, AttributeSet attributeSet) {
        return new AdjustTagLayout(context);
    }

    @DinamicAttr(attrSet = {"dMaxWidth", "dTagSpace", "dTags"})
    public void setAttr(AdjustTagLayout adjustTagLayout, String maxWidth, String tagSpace, JSONObject tags) {
        if (adjustTagLayout != null) {
            try {
                // A null or non-numeric width or spacing makes Integer.valueOf throw, and null
                // tags throw as well. These errors are caught and printed, so the layout keeps its
                // earlier state.
                adjustTagLayout.setAttr(Integer.valueOf(maxWidth), Integer.valueOf(tagSpace), JSONObject.parseObject(tags.toJSONString(), TagModel.class));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
