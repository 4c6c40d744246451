/*
 * Acts as a navigation interceptor registered under the key "search_input" and routes two kinds of
 * URL. Input-page URLs open MroSearchInputActivity, and result-page URLs are sent to an intent
 * action limited to this app's package. In both cases every query parameter is copied into the
 * intent as a string extra. Any other URL returns false and is not handled here.
 */
package com.alibaba.mro.search.inputv2;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.alibaba.wireless.nav.Interceptor;
import com.alibaba.wireless.util.CollectionUtil;

import java.util.Iterator;
import java.util.Set;

public class MroSearchInputInterceptor implements Interceptor {

    /**
     * Both constants are host-and-path fragments matched as substrings, so any scheme or query
     * string still matches.
     */
    private static final String RP_URL_HTTP = "search.m.1688.com/index.htm";
    private static final String INPUT_URL_HTTP = "search.m.1688.com/input/index.htm";

    @Override
    public String getKey() {
        return "search_input";
    }

    @Override
    public void setConfig(String config) {

    }

    @Override
    public boolean intercept(Context context, Uri uri, Intent intent) {

        String url = uri.toString();

        if(url.contains(INPUT_URL_HTTP)) {
            return interceptInputPage(context, uri, intent);
        } else if(url.contains(RP_URL_HTTP)) {
            return interceptResultPage(context, uri, intent);
        } else {
            // Returning false leaves the URL to other navigation handling.
            return false;
        }
    }

    private boolean interceptInputPage(Context context, Uri uri, Intent intent){
        // For each parameter name only the first value is copied, because getQueryParameter
        // returns the first of any repeated values.
        Set<String> queryParams = uri.getQueryParameterNames();
        Iterator<String> iterator = queryParams.iterator();
        while(iterator.hasNext()) {
            String key = iterator.next();
            String value = uri.getQueryParameter(key);
            intent.putExtra(key, value);
        }
        intent.setClass(context, MroSearchInputActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        if (context instanceof Activity) {
            // setFlags replaces the flags set just above, so an intent started from an Activity
            // context carries only CLEAR_TOP.
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        }

        context.startActivity(intent);
        // Returning true reports the URL as handled.
        return true;
    }

    private boolean interceptResultPage(Context context, Uri uri, Intent intent){
        // The result page is reached by action name, and setPackage restricts resolution to this
        // app.
        intent.setAction("com.alibaba.mro.search.v2.result");
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setPackage(context.getPackageName());

        Set<String> queryParams = uri.getQueryParameterNames();
        // With no query parameters the page is started without copying any extras.
        if(CollectionUtil.isEmpty(queryParams)) {
            context.startActivity(intent);
            return true;
        }
        Iterator<String> iterator = queryParams.iterator();
        while(iterator.hasNext()) {
            String key = iterator.next();
            String value = uri.getQueryParameter(key);
            intent.putExtra(key, value);
        }
        context.startActivity(intent);
        return true;
    }
}
