package com.alibaba.wireless.share.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ShareAppInfoUtil {

    private ShareAppInfoUtil() {

    }

    public static Map<String, ResolveInfo> getShareAppMap(Context context) {
        Intent intent = new Intent(Intent.ACTION_SEND, (Uri) null);
        intent.setType("image/*");
        final PackageManager packageManager = context.getPackageManager();
        Map<String, ResolveInfo> map = null;
        List<ResolveInfo> matches;
        try {
            // When one package has several matching activities, each put overwrites the last, so
            // only the final match per package is kept. If the query throws, the map is still null
            // and null is returned.
            matches = packageManager.queryIntentActivities(intent, 0);
            map = new HashMap<>();
            for (ResolveInfo resolveInfo : matches) {
                map.put(resolveInfo.activityInfo.packageName, resolveInfo);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return map;
    }
}
