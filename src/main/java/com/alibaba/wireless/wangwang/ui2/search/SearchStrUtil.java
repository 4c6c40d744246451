/*
 * Builds the text that local search matches against, and draws a keyword highlight in a TextView.
 */
package com.alibaba.wireless.wangwang.ui2.search;

import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

import com.alibaba.wireless.wangwang.ui2.share.AllSearchBaseResultData;
import com.alibaba.wireless.wangwang.ui2.share.IBaseData;
import com.alibaba.wireless.wangwang.util.WWAliUtil;

/**
 * 搜索工具类
 */
public class SearchStrUtil {
    public static String getSearchString(IBaseData searchItem) {
        String searchStr;
        String name = searchItem.getName();
        // Type 2 puts the name first with the derived id in full-width parentheses. Other types
        // put the derived id first and add the name only when it is non-empty and differs. For
        // example, if WWAliUtil.getName gives "amy01" and the name is "Amy", the result is
        // "amy01（Amy）".
        if (searchItem.getDataType() == 2) {
            searchStr = String.format("%s（%s）", name,
                WWAliUtil.getName((searchItem.getID())));
        } else {
            if (!TextUtils.isEmpty(name) && !name.equals(WWAliUtil.getName(searchItem.getID()))) {
                searchStr = String.format("%s（%s）",
                    WWAliUtil.getName((searchItem.getID())),
                    name);
            } else {
                searchStr = WWAliUtil.getName((searchItem.getID()));
            }
        }
        return searchStr;
    }

    public static String getSearchString(AllSearchBaseResultData searchItem) {
        //忽略此方法
        return null;
    }

    public static void showHighlightText(String text, String key, TextView textView) {
        // A missing text or key clears the view rather than leaving the old text in place.
        if (TextUtils.isEmpty(text) || TextUtils.isEmpty(key) || textView == null) {
            if (textView != null) {
                textView.setText("");
            }
            return;
        }
        // Matching is case-sensitive and only the first occurrence is coloured: text "abcab" with
        // key "ab" colours positions 0 to 2 only.
        int start = text.indexOf(key);
        if (start < 0) {
            textView.setText(text);
            return;
        }
        // Holds the key length, so the span ends at start plus this value.
        int end = key.length();
        int hlColor = Color.parseColor("#4482FF");
        SpannableString ss = new SpannableString(text);
        ss.setSpan(new ForegroundColorSpan(hlColor), start, start + end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        textView.setText(ss);
    }
}
