package com.alibaba.wireless.util;

import android.content.Context;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.os.Build;
import android.text.TextUtils;

import java.util.List;

/**
 * Questions about the launcher's shortcuts to this app.
 */
public class LauncherUtil {

    /** Whether this app has put a pinned shortcut with the given title on the launcher; shows no toast. */
    public static boolean hasShortcutNotToast(Context context, String title) {
        if (TextUtils.isEmpty(title) || Build.VERSION.SDK_INT < 25) {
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
}
