/*
 * Sends URIs that ask for native rendering (__native__=true) and carry either template parameter
 * to this app's native activity, using an implicit action limited to the app's own package. It
 * does nothing when the Weex config manager reports degrade mode. Any exception is logged and
 * treated as not intercepted, so the chain goes on to the next interceptor.
 */
package com.alibaba.wireless.container;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.wireless.nav.Interceptor;
import com.alibaba.wireless.nav.Navn;
import com.alibaba.wireless.nav.util.NLog;
import com.alibaba.wireless.nav.util.NTool;
import com.alibaba.wireless.roc.util.WXFilter;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.weex.utils.AliWXConfigManger;

public class CuiInterceptor implements Interceptor {
    private static String NATIVE_ACTION = "com.alibaba.android.roc.native.activity";
    private static String WH_NATIVE = "__native__";
    private static final String TAG = "CuiInterceptor";

    @Override
    public boolean intercept(Context context, Uri uri, Intent intent) {
        try {
            if (AliWXConfigManger.getInstance().isDegrade()) {
                return false;
            }
            uri.toString();
            String needNative = uri.getQueryParameter(WH_NATIVE);
            // The parameter must be exactly the lowercase string "true".
            if (!TextUtils.isEmpty(needNative) && "true".equals(needNative)) {
                String wxUrl = uri.getQueryParameter(WXFilter.WX_TPL);
                String tpl = uri.getQueryParameter(WXFilter.WX_PID);
                // Either of the two parameters is enough to route the URI.
                if (!TextUtils.isEmpty(wxUrl) || !TextUtils.isEmpty(tpl)) {
                    // The full URI, trimmed, travels with the intent as the original URL.
                    intent.putExtra(WXFilter.WX_ORIGINAL_URL, uri.toString().trim());
                    // setFlags replaces any flags already set with NEW_TASK, which allows starting
                    // the activity from a context that is not an activity.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    NTool.parseUrlParam(uri.getQuery(), intent);
                    intent.setAction(NATIVE_ACTION);
                    // Limiting the package makes the implicit action resolve only to activities
                    // inside this app.
                    intent.setPackage(AppUtil.getApplication().getPackageName());
                    context.startActivity(intent);
                    // The navigation chain is recorded and dumped only when dumping is enabled.
                    if (Navn.enableDump()) {
                        NTool.updateNavChain(NATIVE_ACTION, intent);
                        NLog.dumpNavChain(TAG, NTool.getNavChain(intent));
                    }
                    return true;
                }
            }
        } catch (Exception e) {
            // Failures such as a failed activity start end here and return false.
            Log.e("native filter", "native url filter fail exception:" + e.getMessage());
        }

        return false;
    }

    @Override
    public String getKey() {
        return "cui";
    }

    @Override
    public void setConfig(String config) {

    }
}
