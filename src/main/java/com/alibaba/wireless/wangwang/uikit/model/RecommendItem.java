package com.alibaba.wireless.wangwang.uikit.model;

import android.text.TextUtils;

/**
 * One recommended action: its label and the address it opens.
 */
public class RecommendItem {
    public String name;
    public String value;

    /** Shown only with both a label and an address. */
    public boolean isValid() {
        return !TextUtils.isEmpty(name) && !TextUtils.isEmpty(value);
    }
}
