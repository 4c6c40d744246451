// Stand-in for the DingTalk share SDK (com.android.dingtalk.share.ddsharemodule), which no
// registry serves. The request goes to the DingTalk app only when it is installed; here that
// means it is refused unless the app is there.
package com.android.dingtalk.share.ddsharemodule;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.android.dingtalk.share.ddsharemodule.message.SendMessageToDD;

public class DDShareApiFactory {
    static final String DINGTALK_PACKAGE = "com.alibaba.android.rimet";

    public static IDDShareApi createDDShareApi(final Context context, final String appId, boolean checkSignature) {
        return new IDDShareApi() {
            @Override
            public boolean sendReq(SendMessageToDD.Req req) {
                if (context == null || req == null || req.mMediaMessage == null || req.mMediaMessage.mMediaObject == null) {
                    return false;
                }
                PackageManager pm = context.getPackageManager();
                Intent launch = pm.getLaunchIntentForPackage(DINGTALK_PACKAGE);
                if (launch == null) {
                    return false;
                }
                launch.putExtra("appId", appId);
                launch.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(launch);
                return true;
            }
        };
    }
}
