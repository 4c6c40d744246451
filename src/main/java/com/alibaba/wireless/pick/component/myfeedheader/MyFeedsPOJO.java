/*
 * Carries the text for the my-feeds header card and joins the manual and system update counts into
 * one bound line.
 */
package com.alibaba.wireless.pick.component.myfeedheader;

import android.text.TextUtils;

import com.alibaba.wireless.mvvm.util.UIField;
import com.alibaba.wireless.roc.data.ComponentData;

public class MyFeedsPOJO implements ComponentData {

    @UIField
    public String title;

    @UIField
    public String subTitle;

    /**
     * 日 XX
     */
    @UIField
    public String dataDateText;

    /**
     * 手动上新 X 次
     */
    @UIField
    public String manualFeedsCountText;

    /**
     * 系统更新 X 次
     */
    @UIField
    public String systemFeedsCountText;

    /**
     * feeds 曝光量数量
     */
    @UIField
    public String feedsViewNum;

    /**
     * feeds 点击量数量
     */
    @UIField
    public String feedsClickNum;


    @UIField(bindKey = "feedsCountText")
    public CharSequence getFeedsCountText() {

        // The separator is appended only when manual text was written. So "A" plus "B" gives "A ·
        // B", and an empty manual part yields just "B".
        StringBuilder feedsCountText = new StringBuilder();

        if ( !TextUtils.isEmpty(manualFeedsCountText) ) {
            feedsCountText.append(manualFeedsCountText);
        }

        if ( !TextUtils.isEmpty(feedsCountText) ) {
            feedsCountText.append(" · ");
        }

        if ( !TextUtils.isEmpty(systemFeedsCountText) ) {
            feedsCountText.append(systemFeedsCountText);
        }

        return feedsCountText.toString();
    }
}
