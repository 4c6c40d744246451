package com.alibaba.wireless.live.dinamic;

import android.graphics.Typeface;
import android.view.View;
import android.widget.TextView;

import com.taobao.android.dinamic.constructor.DTextViewConstructor;
import com.taobao.android.dinamic.model.DinamicParams;

import java.util.ArrayList;
import java.util.Map;

/**
 * 数字自定义试图，主要用来设置字体
 */
public class ALiNumberText extends DTextViewConstructor {

    @Override
    public void setAttributes(View widget, Map<String, Object> attrs, ArrayList<String> attrSet, DinamicParams params) {
        super.setAttributes(widget, attrs, attrSet, params);
        TextView textView = (TextView)widget;

        // The font is applied only when the template sets aliTextFont, so other text views keep
        // the default typeface.
        if (attrSet.contains("aliTextFont")) {
            String textFont = (String) attrs.get("aliTextFont");
            setTextFont(textView, textFont);
        }
    }


    /**
     * 设置字体类型
     * @param textView
     * @param textFont 字体型号
     */
    public void setTextFont(TextView textView, String textFont){
        String fontPath = null;
        if ("Bold".equals(textFont)) {
            fontPath = "fonts/ALIBABAFont-Bold.ttf";
        } else if ("Regular".equals(textFont)) {
            fontPath = "fonts/ALIBABAFont-Regular.ttf";
        }
        // Only "Bold" and "Regular" map to a font file. Any other value, or a missing one, keeps
        // the text view's current typeface.
        if (fontPath == null) {
            return;
        }
        Typeface tf = Typeface.createFromAsset(textView.getContext().getAssets(), fontPath);
        textView.setTypeface(tf);
    }
}
