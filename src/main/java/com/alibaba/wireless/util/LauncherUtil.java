package com.alibaba.wireless.util;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Icon;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import java.util.List;

/**
 * Questions about the launcher's shortcuts to this app.
 */
public class LauncherUtil {

    /** Whether this app has put a pinned shortcut with the given title on the launcher; shows no toast. */
    public static boolean hasShortcutNotToast(Context context, String title) {
        if (TextUtils.isEmpty(title) || Build.VERSION.SDK_INT < Build.VERSION_CODES.N_MR1) {
            return false;
        }
        ShortcutManager manager = context.getSystemService(ShortcutManager.class);
        if (manager == null) {
            return false;
        }
        List<ShortcutInfo> shortcuts = manager.getPinnedShortcuts();
        for (ShortcutInfo info : shortcuts) {
            if (info.getShortLabel() != null && title.contentEquals(info.getShortLabel())) {
                return true;
            }
        }
        return false;
    }

    /** Whether this app has a pinned shortcut with the given title. */
    public static boolean hasShortcut(Context context, String title) {
        return hasShortcutNotToast(context, title);
    }

    /**
     * Asks the launcher to pin a shortcut that opens this app with the given extras; the bitmap is
     * its icon, else the drawable resource. Launchers without pinning get nothing.
     */
    public static void createShortCut(Context context, int drawableId, Bitmap bitmap, String title, Bundle extras) {
        if (context == null || TextUtils.isEmpty(title) || Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            return;
        }
        ShortcutManager manager = context.getSystemService(ShortcutManager.class);
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        if (manager == null || launch == null || !manager.isRequestPinShortcutSupported()) {
            return;
        }
        launch.setAction(Intent.ACTION_VIEW);
        if (extras != null) {
            launch.putExtras(extras);
        }
        Icon icon = bitmap != null ? Icon.createWithBitmap(bitmap) : Icon.createWithResource(context, drawableId);
        ShortcutInfo info = new ShortcutInfo.Builder(context, title).setShortLabel(title).setIcon(icon).setIntent(launch).build();
        manager.requestPinShortcut(info, null);
    }
}
