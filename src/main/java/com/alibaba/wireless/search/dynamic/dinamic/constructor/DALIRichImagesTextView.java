/*
 * Builds a Dinamic TextView that shows a row of icons loaded from URLs, followed by text.
 * setTagTextStyle adds one image span per tag object in order, then the text, and then applies the
 * color, size, typeface, line limit and spacing. getImageSpan sizes each icon from a dp height,
 * and getFontStyle maps a style name to a Typeface constant.
 */
package com.alibaba.wireless.search.dynamic.dinamic.constructor;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.util.DisplayUtil;
import com.taobao.android.dinamic.dinamic.DinamicAttr;
import com.taobao.android.dinamic.dinamic.DinamicViewAdvancedConstructor;

public class DALIRichImagesTextView extends DinamicViewAdvancedConstructor {

    @Override
    public View initializeView(String name, Context context, AttributeSet attrs) {
        return new TextView(context);
    }

    /**
     * The names in attrSet line up, in order, with the parameters after the view.
     */
    @DinamicAttr(attrSet = {"icons", "imageHeight", "tagSpace","text", "textColor", "textSize", "textStyle", "dMaxLine", "dLineBreakMode","textLineSpacing"})
    public void setTagTextStyle(TextView textView, JSONArray tags,String imageHeight, String tagSpace, String text, String textColor, String textSize, String textStyle, String maxLine, String lineBreakMode, String lineSpacing) {
        if (textView == null) {
            return;
        }
        SpannableStringBuilder ssb = new SpannableStringBuilder();
        if(tags != null && !tags.isEmpty()) {
            for (Object obj : tags) {
                // Entries that are not JSON objects are skipped. A missing "url" is passed on as
                // null.
                if (obj instanceof JSONObject) {
                    JSONObject tag = (JSONObject) obj;
                    String url = tag.getString("url");
                    ssb.append(getImageSpan(textView,url,imageHeight));
                }
            }
        }
        if (text != null) {
            ssb.append(text);
        }
        textView.setText(ssb);
        // When there are no icons and no text, the styling below is not applied.
        if (TextUtils.isEmpty(ssb)){
            return;
        }
        // All styling shares one try block. The first value that is missing or malformed, such as
        // a null textColor, silently skips every setting after it.
        try {
            textView.setTextColor(Color.parseColor(textColor));
            textView.setTextSize(Float.parseFloat(textSize));
            textView.setTypeface(null, getFontStyle(textStyle));
            textView.setMaxLines(Integer.parseInt(maxLine));
            if (!TextUtils.isEmpty(lineSpacing)) {
                // lineSpacing is used as a multiplier, with no extra spacing added.
                textView.setLineSpacing(0.0f,Float.valueOf(lineSpacing));
            }
        }catch (Exception ex){
        }
    }

    private SpannableString getImageSpan(TextView textView, String url, String imageHeight) {
        // Only the first of the two spaces carries the image, so the second space leaves a gap
        // between icons or before the text.
        SpannableString span = new SpannableString("  ");
        float height = 14;
        try {
            // A null or non-numeric imageHeight keeps the default of 14 dp, which is converted to
            // pixels below.
            height = Float.valueOf(imageHeight);
        }catch (Exception ex){
        }
        span.setSpan(new UrlImageSpan(AppUtil.getApplication(), url, DisplayUtil.dipToPixel(height), textView), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return span;
    }

    /**
     * Any other value, including null, gives Typeface.NORMAL.
     */
    private static int getFontStyle(String textStyle) {
        if ("bold".equals(textStyle)) {
            return Typeface.BOLD;
        } else if ("italic".equals(textStyle)) {
            return Typeface.ITALIC;
        } else if ("bold_italic".equals(textStyle)) {
            return Typeface.BOLD_ITALIC;
        }
        return Typeface.NORMAL;
    }
}
