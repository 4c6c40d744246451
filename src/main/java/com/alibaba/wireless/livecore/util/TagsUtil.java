package com.alibaba.wireless.livecore.util;

import android.text.TextUtils;

/** An offer's live tags come as one comma-separated string ("直播上品,新品"). */
public class TagsUtil {

    public static String[] parseLiveTags(String offerTags) {
        if (TextUtils.isEmpty(offerTags)) {
            return null;
        }
        return offerTags.split(",");
    }
}
