/*
 * Navigation interceptor that decides whether a URI opens in the PHA tab container. It backs out
 * on an android_downgrade flag and rewrites the URI onto a pha_tpl template when one is given. For
 * URIs marked by pha=true or by __pha_container__ set to true or tab, it starts the manifest load
 * and launches TabFrameActivity with the manifest key, timing extras and a phatab scheme;
 * returning true reports the navigation as handled.
 */
package com.alibaba.wireless.windvane.pha;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.RequiresApi;

import com.alibaba.wireless.nav.Interceptor;
import com.alibaba.wireless.windvane.pha.container.tab.TabFrameActivity;
import com.taobao.pha.core.phacontainer.PHAManifestManager;

import java.util.Set;

public class PhaContainerInterceptor implements Interceptor {
    private static final String TAG = "PhaContainerInterceptor";

    @RequiresApi(api = 11)
    @Override
    public boolean intercept(Context context, Uri targetUri, Intent intent) {
        try {
            boolean phaUri = targetUri.getBooleanQueryParameter("pha", false);
            boolean headerInfo = targetUri.getBooleanQueryParameter("android_downgrade", false);
            // Downgrade wins over every other flag, so such URIs are never taken by the container.
            if (headerInfo) {
                return false;
            }
            String phaTpl = targetUri.getQueryParameter("pha_tpl");
            if (!TextUtils.isEmpty(phaTpl)) {
                //Pha_tpl Uri优先处理
                Set<String> set = targetUri.getQueryParameterNames();
                // The template URI becomes the base and each other parameter name of the original
                // is appended with its first value; e.g. a?pha_tpl=b&x=1&x=2 becomes b?x=1 plus
                // b's own query.
                Uri.Builder uriBuilder = Uri.parse(targetUri.getQueryParameter("pha_tpl")).buildUpon();
                for (String name : set) {
                    if (!"pha_tpl".equals(name)) {
                        uriBuilder.appendQueryParameter(name, targetUri.getQueryParameter(name));
                    }
                }
                targetUri = uriBuilder.build();
            }

            // The pha flag was read before the rewrite, while this marker is read after it and so
            // can come from the template's own query.
            String pha = targetUri.getQueryParameter("__pha_container__");
            boolean phaContainer = "true".equals(pha) || "tab".equals(pha);
            if (phaUri || phaContainer) {
                // The manifest load starts here, and its key travels in the intent so the activity
                // can look the manifest up.
                int manifestKey = PHAManifestManager.getInstance().loadManifest(targetUri, null);
                Intent nativeIntent = new Intent(context, TabFrameActivity.class);
                nativeIntent.putExtra("orginUrl", targetUri.toString());
                nativeIntent.putExtra("URL", targetUri.toString());
                nativeIntent.putExtra("pha_manifest_key", manifestKey);
                nativeIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                //初始化性能时间
                long uptimeMillis = SystemClock.uptimeMillis();
                long timestampUTC = System.currentTimeMillis();
                // Launch time is recorded both as boot-relative uptime and as wall-clock
                // milliseconds.
                nativeIntent.putExtra("pha_timestamp", uptimeMillis);
                nativeIntent.putExtra("pha_timestamp_UTC", timestampUTC);
                nativeIntent.putExtra("pha_enable_manifest", true);
                nativeIntent.putExtra("pha_enable_manifest_preset", true);
                Uri newUri = targetUri.buildUpon().scheme("phatab").build();
                nativeIntent.setData(newUri);
                context.startActivity(nativeIntent);
                return true;
            }
        } catch (Exception e) {
            // Any failure while parsing or launching makes the interceptor report the URI as not
            // handled.
            Log.e("native filter", "native url filter fail exception:" + e.getMessage());
            return false;
        }
        return false;
    }

    @Override
    public String getKey() {
        return "pha_container";
    }

    @Override
    public void setConfig(String config) {

    }
}
