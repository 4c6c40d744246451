/*
 * Extends the stock text view constructor with line spacing and per-side padding. The base
 * attributes are applied first. Then hLineSpaceExtra is converted to pixels and added as extra
 * line spacing. The four hPadding values are read as whole dp numbers, converted with dip2px and
 * set together.
 */
package com.alibaba.wireless.roc.dinamicx;

import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.TextView;

import com.alibaba.wireless.core.util.Tools;
import com.taobao.android.dinamic.constructor.DTextViewConstructor;
import com.taobao.android.dinamic.model.DinamicParams;
import com.taobao.android.dinamic.property.ScreenTool;

import java.util.ArrayList;
import java.util.Map;

/**
 * 自定义TextView
 */
public class HTextViewConstructor extends DTextViewConstructor {
    @Override
    public void setAttributes(View view, Map<String, Object> attributes, ArrayList<String> attrSet, DinamicParams params) {
        // Runs first, so the extra spacing and padding set here are applied after the base
        // attributes.
        super.setAttributes(view, attributes, attrSet, params);
        TextView  textView = (TextView)view;

        //hLineSpaceExtra 行间距
        if(attrSet.contains("hLineSpaceExtra")){
            int lineSpace = ScreenTool.getPx(view.getContext(),attributes.get("hLineSpaceExtra"),0);
            // The multiplier is 1, so only the added pixels change the spacing.
            textView.setLineSpacing(lineSpace,1);
        }

        // Sides not listed stay 0, and setPadding below replaces all four sides, so any earlier
        // padding on an omitted side becomes 0.
        int paddingLeft = 0;
        int paddingRight = 0;
        int paddingTop = 0;
        int paddingBottom = 0;

        //hPaddingLeft
        if(attrSet.contains("hPaddingLeft")){
            String padding = (String)attributes.get("hPaddingLeft");
            // The value must be a whole-number string such as "8"; parseInt throws on anything
            // else, including null.
            paddingLeft = Integer.parseInt(padding);
        }
        //hPaddingRight
        if(attrSet.contains("hPaddingRight")){
            String padding = (String)attributes.get("hPaddingRight");
            paddingRight = Integer.parseInt(padding);
        }
        //hPaddingTop
        if(attrSet.contains("hPaddingTop")){
            String padding = (String)attributes.get("hPaddingTop");
            paddingTop = Integer.parseInt(padding);
        }
        //hPaddingBottom
        if(attrSet.contains("hPaddingBottom")){
            String padding = (String)attributes.get("hPaddingBottom");
            paddingBottom = Integer.parseInt(padding);
        }

        textView.setPadding(Tools.dip2px(paddingLeft),Tools.dip2px(paddingTop),Tools.dip2px(paddingRight),Tools.dip2px(paddingBottom));

        GradientDrawable drawable = (GradientDrawable)view.getBackground();



    }
}
