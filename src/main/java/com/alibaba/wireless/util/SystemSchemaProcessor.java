package com.alibaba.wireless.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/**
 * Hands a URI whose scheme the app does not route (tel:, mailto:, market:, other apps) to the
 * system, keeping the caller's extras; nothing happens when no app takes it.
 */
public class SystemSchemaProcessor {

    public static void process(Context context, Uri uri, Intent intent) {
        if (uri == null) {
            return;
        }
        Context ctx = context != null ? context : AppUtil.getApplication();
        Intent view = new Intent(Intent.ACTION_VIEW, uri);
        if (intent != null && intent.getExtras() != null) {
            view.putExtras(intent.getExtras());
        }
        if (!(ctx instanceof android.app.Activity)) {
            view.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            ctx.startActivity(view);
        } catch (Exception e) {
            android.util.Log.w("SystemSchemaProcessor", "no app for " + uri);
        }
    }
}
