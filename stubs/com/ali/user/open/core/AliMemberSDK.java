// Stand-in for the member (UCC) SDK's entry point (com.ali.user.open.core): the member SDK cannot be had, so its start-up always fails and it offers no service. Sign-in is not rebuilt.
package com.ali.user.open.core;

import android.content.Context;

import com.ali.user.open.core.callback.InitResultCallback;

public class AliMemberSDK {
    public static void init(Context context, String env, InitResultCallback callback) {
        if (callback != null) {
            callback.onFailure(-1, "member SDK not available");
        }
    }

    public static <T> T getService(Class<T> type) {
        return null;
    }
}
