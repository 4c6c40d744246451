/*
 * Describes one title label image and its size, bound to views through UIField. Zero sizes fall
 * back to fixed dp defaults.
 */
package com.alibaba.wireless.favorite.offer.activity.v2.data;

import com.alibaba.wireless.mvvm.util.UIField;
import com.alibaba.wireless.util.DisplayUtil;

import java.io.Serializable;

public class FavoriteLabelModel implements Serializable {

    @UIField
    public String labelUrl;

    @UIField
    public int labelWidth;

    @UIField
    public int labelHeight;

    public String labelType;



    public int getTitleLabelHeight() {
        // Zero means no height was given, so 15dp converted to pixels is used; otherwise the
        // stored value is returned unconverted.
        if(labelHeight == 0){
            return DisplayUtil.dipToPixel(15);
        }else{
            return labelHeight;
        }
    }

    public int getTitleLabelWidth() {
        // Width follows the same rule, with a 60dp default.
        if(labelWidth == 0){
            return DisplayUtil.dipToPixel(60);
        }else{
            return labelWidth;
        }
    }

}
