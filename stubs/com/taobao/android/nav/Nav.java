// Stand-in for the Taobao navigation SDK (com.taobao.android.nav.Nav): turns a URL into a VIEW
// intent, lets the registered hookers claim it (a hooker that returns true has claimed it and
// the navigation goes no further), else starts the activity the manifest resolves for it.
package com.taobao.android.nav;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class Nav {

    public interface NavHooker {
        boolean hook(Context context, Intent intent);
    }

    private static final List<NavHooker> sHookers = new CopyOnWriteArrayList<>();

    private final Context mContext;
    private Bundle mExtras;
    private int mRequestCode = -1;

    private Nav(Context context) {
        mContext = context;
    }

    public static Nav from(Context context) {
        return new Nav(context);
    }

    public static void registerHooker(NavHooker hooker) {
        sHookers.add(hooker);
    }

    public Nav withExtras(Bundle extras) {
        if (extras != null) {
            if (mExtras == null) {
                mExtras = new Bundle();
            }
            mExtras.putAll(extras);
        }
        return this;
    }

    public Nav forResult(int requestCode) {
        mRequestCode = requestCode;
        return this;
    }

    public boolean toUri(String url) {
        return url != null && toUri(Uri.parse(url));
    }

    public boolean toUri(Uri uri) {
        if (uri == null || mContext == null) {
            return false;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        if (mExtras != null) {
            intent.putExtras(mExtras);
        }
        for (NavHooker hooker : sHookers) {
            if (hooker.hook(mContext, intent)) {
                return true;
            }
        }
        intent.setPackage(mContext.getPackageName());
        List<ResolveInfo> found = mContext.getPackageManager().queryIntentActivities(intent, 0);
        if (found == null || found.isEmpty()) {
            return false;
        }
        ResolveInfo info = found.get(0);
        intent.setClassName(info.activityInfo.packageName, info.activityInfo.name);
        if (mRequestCode >= 0 && mContext instanceof Activity) {
            ((Activity) mContext).startActivityForResult(intent, mRequestCode);
        } else {
            if (!(mContext instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            mContext.startActivity(intent);
        }
        return true;
    }
}
