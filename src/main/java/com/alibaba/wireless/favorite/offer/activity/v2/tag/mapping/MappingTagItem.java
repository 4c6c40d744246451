/*
 * Holds one tag with its pinyin forms and, for each keyword, works out whether the tag matches and
 * which characters of its name to highlight. The constructor computes the full pinyin, the
 * initials and a per-character full pinyin list once. mapping then tries the keyword against the
 * name, the initials and the full pinyin, in that order, and stores a highlighted copy of the name
 * in mappedResult, or null when nothing matches.
 */
package com.alibaba.wireless.favorite.offer.activity.v2.tag.mapping;

import android.graphics.Color;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;

import com.alibaba.wireless.favorite.offer.activity.v2.tag.data.TagItem;
import com.taobao.message.kit.util.Pinyin;

import java.util.ArrayList;
import java.util.List;

public class MappingTagItem extends TagItem {

    private String mQuanPin;

    //首字母缩写
    private String mJianPin;

    public CharSequence mappedResult;//映射后的结果,根据这个是否为空判断该item是否需要呈现在mapping结果列表中//高亮后的结果

    /**
     * Holds one full-pinyin entry per character of filterName, so entry i lines up with character
     * i of the name.
     */
    private List<String> mPyArray = new ArrayList<>();

    public MappingTagItem(TagItem tagItem) {
        this.filterName = tagItem.filterName;
        this.filterKey = tagItem.filterKey;
        if (!TextUtils.isEmpty(this.filterName)) {
            mQuanPin = Pinyin.getFullPinyin(this.filterName);
            mJianPin = Pinyin.getSimplePinyin(this.filterName);
            for (int i = 0; i < this.filterName.length(); i++) {
                mPyArray.add(Pinyin.getFullPinyin(String.valueOf(this.filterName.charAt(i))));
            }
        }

    }

    /**
     * 传过来一段拼音  看是否能够mapping
     */
    public void mapping(String tagPinyin) {
        mappedResult = null;
        int start = -1;
        int end = -1;
        CharSequence endStr = null;
        tagPinyin = tagPinyin.toLowerCase();
        // The first test that matches wins; in the first two branches the match offset found in
        // the name or in mJianPin is used directly as the character range to highlight in
        // filterName.
        if (filterName.contains(tagPinyin)) {
            //是名字的一部分
            start = filterName.indexOf(tagPinyin);
            end = start + tagPinyin.length();
            endStr = new SpannableString(filterName);
            ((SpannableString) endStr).setSpan(new ForegroundColorSpan(Color.parseColor("#FF5900")), start, end, SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
        } else if (mJianPin.contains(tagPinyin)) {
            //是简拼的一部分
            start = mJianPin.indexOf(tagPinyin);
            end = start + tagPinyin.length();
            endStr = new SpannableString(filterName);
            ((SpannableString) endStr).setSpan(new ForegroundColorSpan(Color.parseColor("#FF5900")), start, end, SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
        } else if (mQuanPin.contains(tagPinyin)) {
            //是全拼的一部分 //拆分
            for (int i = 0; i < mPyArray.size(); i++) {
                String item = mPyArray.get(i);
                if (tagPinyin.length() > item.length()) {
                    if (tagPinyin.startsWith(item)) {
                        if (start == -1) {
                            start = i;
                        }
                        end = i + 1;
                        tagPinyin = tagPinyin.substring(item.length());
                    }
                } else {
                    if (item.startsWith(tagPinyin)) {
                        if (start == -1) {
                            start = i;
                        }
                        end = i + 1;
                        break;
                    }
                }
            }

            if (start >= 0 && end >= 0 && end > start) {
                endStr = new SpannableString(filterName);
                ((SpannableString) endStr).setSpan(new ForegroundColorSpan(Color.parseColor("#FF5900")), start, end, SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        this.mappedResult = endStr;
    }
}
