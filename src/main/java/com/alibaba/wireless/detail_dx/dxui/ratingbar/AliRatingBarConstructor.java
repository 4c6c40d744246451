/*
 * Creates a star rating view for Dinamic templates, with full and empty star images. When dScore
 * is among the changed attributes, setAttributes sets a five-star maximum and shows the parsed
 * score; any other changed attribute is handled only by the base constructor.
 */
package com.alibaba.wireless.detail_dx.dxui.ratingbar;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import com.alibaba.mro.R;
import com.alibaba.wireless.detail.widget.AliRatingBar;
import com.taobao.android.dinamic.dinamic.DinamicViewAdvancedConstructor;
import com.taobao.android.dinamic.model.DinamicParams;

import java.util.ArrayList;
import java.util.Map;

public class AliRatingBarConstructor extends DinamicViewAdvancedConstructor {
    @Override
    public View initializeView(String name, Context context, AttributeSet attributeSet) {
        AliRatingBar ratingBar = new AliRatingBar(context);
        ratingBar.setStarImageResources(R.drawable.rating_star_full,R.drawable.rating_star_empty);
        return ratingBar;
    }

    @Override
    public void setAttributes(View view, Map<String, Object> dataMap, ArrayList<String> attributeList, DinamicParams dinamicParams) {
        super.setAttributes(view, dataMap, attributeList, dinamicParams);
        AliRatingBar ratingBar = (AliRatingBar) view;
        if(attributeList.contains("dScore")){
            String score = (String) dataMap.get("dScore");
            // A missing or empty score returns early, so the rating shown before stays unchanged.
            if (TextUtils.isEmpty(score)){
                return;
            }
            ratingBar.setMaxRating(5);
            // A score that does not parse as a float is caught and printed, which leaves the
            // earlier rating on screen.
            try {
                ratingBar.setRating(Float.parseFloat(score));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
