/*
 * Static navigation method that takes a context and a token model; its body does nothing with
 * them.
 */
package com.alibaba.wireless.share.util;

import android.content.Context;

import com.alibaba.wireless.share.model.ShareTokenModel;

public class ShareNav {
    public static void goShareGenZhiTokenActivity(Context context, ShareTokenModel shareTokenModel) {
    }
}
