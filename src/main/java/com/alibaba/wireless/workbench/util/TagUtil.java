/*
 * Builds one spannable where each tag name is padded with spaces and drawn by a TagSpan with the
 * workbench_bg_tag drawable and white text. Adjacent tags are separated by unstyled spaces. An
 * empty list gives an empty builder.
 */
package com.alibaba.wireless.workbench.util;

import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;

import com.alibaba.mro.R;

import java.util.List;

public class TagUtil {
    public static SpannableStringBuilder decoratePrefixStringWithTags(List<String> tagNames, int textSie, int height) {

        int start = 0;
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
        for (int i =0;i<tagNames.size();i++){
            String tag = tagNames.get(i);
            // Because the TagSpan box is only as wide as the text it covers, these padding spaces
            // act as the tag's inner margin.
            String tagWithmarin = "   " + tag + "    ";
            spannableStringBuilder.append(tagWithmarin);
            // The span stops one character short, so the last trailing space sits outside the box.
            // For "AB", the padded text has length 9 and the span covers start to start+8.
            // Together with the two spaces appended next, this leaves a three-space gap between
            // boxes.
            spannableStringBuilder.setSpan(new TagSpan(textSie,Color.parseColor("#ffffff"),R.drawable.workbench_bg_tag,height),start,start + tagWithmarin.length() - 1,Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            spannableStringBuilder.append("  ");
            start = spannableStringBuilder.length();
        }
        return spannableStringBuilder;
    }
}
