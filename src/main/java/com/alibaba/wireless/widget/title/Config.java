/*
 * Holds the navigator configuration: background colour or image, link strings, the search item
 * JSON and style flags. Its helpers turn the raw strings and the JSON into usable values, and each
 * helper falls back to a default when data is absent.
 */
package com.alibaba.wireless.widget.title;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;

/**
 * URL和Quantity
 */

public class Config {

    public String backgroundColor;
    public String backgroundImage;

    public String wwLink;
    public String scanLink;
    public String photoSearchLink;
    public JSONObject searchItem;

    //搜索条
    public String isWhiteStyle;

    public String activityMarketingImgUrl;
    public String activityMarketingLink;

    /**
     * Only the exact lowercase string "true" counts. "TRUE", null or any other value gives false.
     */
    public boolean isWhiteStyle() {
        return "true".equals(isWhiteStyle);
    }


    /**
     * Returns the search item's "word" entry. It returns "" when searchItem is null or the word is
     * null or empty, so callers never receive null.
     */
    public String getQuantity() {
        if (searchItem != null) {
            String word = searchItem.getString("word");
            if (!TextUtils.isEmpty(word)) {
                return word;
            }
        }
        return "";
    }

    /**
     * Same fallback pattern as getQuantity, but reads the "linkUrl" entry.
     */
    public String getSearchInputUrl() {
        if (searchItem != null) {
            String link = searchItem.getString("linkUrl");
            if (!TextUtils.isEmpty(link)) {
                return link;
            }

        }
        return "";
    }
}
