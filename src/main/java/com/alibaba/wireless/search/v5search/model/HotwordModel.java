package com.alibaba.wireless.search.v5search.model;

import android.text.TextUtils;

/**
 * One hot word of the "search_pwd" config: a search for keyword goes straight to url.
 * equals matches the typed search key (a String) against keyword.
 */
public class HotwordModel {
    public String keyword;
    public String url;

    @Override
    public boolean equals(Object o) {
        if (o instanceof String) {
            return TextUtils.equals(keyword, (String) o);
        }
        return o instanceof HotwordModel && TextUtils.equals(keyword, ((HotwordModel) o).keyword);
    }

    @Override
    public int hashCode() {
        return keyword == null ? 0 : keyword.hashCode();
    }
}
