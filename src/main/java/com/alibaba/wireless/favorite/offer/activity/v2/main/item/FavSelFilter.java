/*
 * Holds one filter option for the favorites list: its display name, key and count, plus a mode
 * flag that edit() switches between the editing and browsing values.
 */
package com.alibaba.wireless.favorite.offer.activity.v2.main.item;

import android.text.TextUtils;

public class FavSelFilter {
    public String filterName;
    public String filterKey;
    public String count;
    public int type = 3; // 1为编辑状态 3为浏览状态

    public FavSelFilter(String filterName, String filterKey, String count) {
        this.filterName = filterName;
        this.filterKey = filterKey;
        this.count = count;
    }

    public String getKey() {
        return filterKey;
    }

    public String getCount() {
        // A null or empty count is reported as "0", so callers always get a string they can
        // display.
        if (TextUtils.isEmpty(count)) {
            return "0";
        }
        return count;
    }

    public void edit(boolean edit) {
        if (edit) {
            type = 1;
        } else {
            type = 3;
        }
    }
}
