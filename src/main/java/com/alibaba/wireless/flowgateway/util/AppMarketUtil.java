package com.alibaba.wireless.flowgateway.util;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public class AppMarketUtil {

    /**
     * Opens the app store page of the package (a full URL is opened as it is); false when no app
     * can open it.
     */
    public static boolean toMarket(Context context, String packageOrUrl) {
        Uri uri = packageOrUrl.contains("://") ? Uri.parse(packageOrUrl) : Uri.parse("market://details?id=" + packageOrUrl);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
            return true;
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
            return false;
        }
    }
}
