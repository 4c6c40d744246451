/*
 * Turns a JSON description of an absolutely placed item into ConstraintLayout layout params. parse
 * reads six string fields. convertItemInfo sizes width and height through convertSizeValue and
 * pins each given edge to the parent with a margin.
 */
package com.taobao.message.container.dynamic.layout.absolute;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.constraintlayout.widget.Constraints;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.taobao.message.container.dynamic.util.SizeUtil;

public class AbsoluteProtocol {

    /**
     * Each field holds the raw JSON string and may be null when its key is absent.
     */
    public static class AbsoluteItemInfo{
        public String top;
        public String bottom;
        public String left;
        public String right;
        public String width;
        public String height;

        @Override
        public String toString() {
            return "AbsoluteItemInfo{" +
                    "top='" + top + '\'' +
                    ", bottom='" + bottom + '\'' +
                    ", left='" + left + '\'' +
                    ", right='" + right + '\'' +
                    ", width='" + width + '\'' +
                    ", height='" + height + '\'' +
                    '}';
        }
    }
    /**
     * Width and height are sized against the screen size. Each edge that is set pins that side to
     * the parent, with the number, scaled by width, as the margin. Edge values must be integer
     * strings or Integer.valueOf throws.
     */
    public static Constraints.LayoutParams convertItemInfo(@NonNull AbsoluteItemInfo info){
        SizeUtil wSize = convertSizeValue(info.width, SizeUtil.getScreenWidth());
        // Height is compared against the screen height, but convertSizeValue still scales a plain
        // number by width.
        SizeUtil hSize = convertSizeValue(info.height, SizeUtil.getScreenHeight());
        Constraints.LayoutParams layoutParams = new Constraints.LayoutParams(wSize.realSize, hSize.realSize);
        // The percentage only takes effect with MATCH_CONSTRAINT_PERCENT, which is set here as the
        // default mode whenever percentSize is greater than zero.
        if(wSize.percentSize > 0) {
            layoutParams.matchConstraintDefaultWidth = ConstraintLayout.LayoutParams.MATCH_CONSTRAINT_PERCENT;
            layoutParams.matchConstraintPercentWidth = wSize.percentSize;
        }
        if(hSize.percentSize > 0) {
            layoutParams.matchConstraintDefaultHeight = ConstraintLayout.LayoutParams.MATCH_CONSTRAINT_PERCENT;
            layoutParams.matchConstraintPercentHeight = hSize.percentSize;
        }
        if(!TextUtils.isEmpty(info.top)){
            layoutParams.topToTop = ConstraintSet.PARENT_ID;
            // For example, top "12" constrains the top edge to the parent with a margin of
            // getRealPxByWidth(12), rounded. Setting both top and bottom applies both constraints.
            layoutParams.topMargin = Math.round(SizeUtil.getRealPxByWidth(Integer.valueOf(info.top)));
        }
        if(!TextUtils.isEmpty(info.left)){
            layoutParams.leftToLeft = ConstraintSet.PARENT_ID;
            layoutParams.leftMargin = Math.round(SizeUtil.getRealPxByWidth(Integer.valueOf(info.left)));
        }
        if(!TextUtils.isEmpty(info.bottom)){
            layoutParams.bottomToBottom = ConstraintSet.PARENT_ID;
            layoutParams.bottomMargin = Math.round(SizeUtil.getRealPxByWidth(Integer.valueOf(info.bottom)));
        }
        if(!TextUtils.isEmpty(info.right)){
            layoutParams.rightToRight = ConstraintSet.PARENT_ID;
            layoutParams.rightMargin = Math.round(SizeUtil.getRealPxByWidth(Integer.valueOf(info.right)));
        }
        return layoutParams;
    }

    /**
     * "100%" gives MATCH_PARENT. "50%" gives MATCH_CONSTRAINT with 0.5. Zero or negative
     * percentages leave the SizeUtil defaults. Plain numbers are scaled by width and capped at
     * MATCH_PARENT when they are larger than total.
     */
    public static SizeUtil convertSizeValue(String value, int total){
        SizeUtil sizeUtil = new SizeUtil();
        if(!TextUtils.isEmpty(value)){
            if(value.contains("%")){
                // The last character is taken to be "%": "50%" gives 50 / 100 = 0.5. "150%" gives
                // 1.5, which takes the MATCH_CONSTRAINT branch.
                float wp = Float.valueOf(value.substring(0, value.length() - 1))/100f;
                // "100%" divides to exactly 1.0, so the exact float comparison picks MATCH_PARENT.
                if(wp == 1){
                    sizeUtil.realSize = ConstraintLayout.LayoutParams.MATCH_PARENT;
                }else if(wp > 0){
                    sizeUtil.realSize = ConstraintLayout.LayoutParams.MATCH_CONSTRAINT;
                    sizeUtil.percentSize = wp;
                }
            }else{
                // The number is rounded to an int before scaling, so "10.6" is scaled as 11. The
                // scaled pixel value is what gets compared with total.
                Float aSize = SizeUtil.getRealPxByWidth(Math.round(Float.parseFloat(value)));
                if(aSize > total){
                    sizeUtil.realSize = ConstraintLayout.LayoutParams.MATCH_PARENT;
                }else{
                    sizeUtil.realSize = aSize.intValue();
                }
            }
        }
        return sizeUtil;
    }

    public static AbsoluteItemInfo parse(String content){
        // Empty content gives all-null fields, which convertItemInfo treats as no pinned edges and
        // the SizeUtil default sizes.
        AbsoluteItemInfo info = new AbsoluteItemInfo();
        if(!TextUtils.isEmpty(content)) {
            // Text that is not valid JSON makes parseObject throw. A number value such as
            // {"top":12} comes back from getString as the string "12".
            JSONObject object = JSON.parseObject(content);
            info.top = object.getString("top");
            info.bottom = object.getString("bottom");
            info.left = object.getString("left");
            info.right = object.getString("right");
            info.width = object.getString("width");
            info.height = object.getString("height");
        }
        return info;
    }
}
