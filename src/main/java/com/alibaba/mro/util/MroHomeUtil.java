package com.alibaba.mro.util;

import android.text.TextUtils;

import com.alibaba.wireless.divine_interaction.poplayer.util.AliPopLayerUtil;

/**
 * Helpers of the MRO home tab.
 */
public class MroHomeUtil {

    /**
     * Hands the home pop-up page to the pop layer; with no url there is nothing to show.
     */
    public static void sendMessageToPoplayer(String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        AliPopLayerUtil.showPoplayer(url);
    }
}
