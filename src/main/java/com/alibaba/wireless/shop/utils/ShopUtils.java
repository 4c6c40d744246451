/*
 * Static helpers that read the current Unix time from the Weex utility and open the older shop
 * screen with an implicit intent that carries the target URL.
 */
package com.alibaba.wireless.shop.utils;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.taobao.weex.utils.WXUtils;

public abstract class ShopUtils {

    public static long getCurrentTime(){
        return WXUtils.getFixUnixTime();
    }

    public static void navToOldShop(Context context, String target) {
        navToOldShop(context, target, false);
    }

    /**
     * The target goes into the extras under "URL". setPackage limits resolution to this app's own
     * package.
     */
    public static void navToOldShop(Context context, String target, boolean prefetch) {
        Intent intent = new Intent("com.alibaba.wirless.action.winport.old.main");
        Bundle bundle = new Bundle();
        bundle.putString("URL", target);
        // The prefetch extra is written only when it is true, so receivers see it absent
        // otherwise.
        if (prefetch) {
            bundle.putBoolean("prefetch", prefetch);
        }
        intent.putExtras(bundle);
        // The new-task flag lets startActivity succeed when the context is not an Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setPackage(context.getPackageName());
        context.startActivity(intent);
    }
}
