/*
 * Rewrites dotted spm tracking codes and puts them into the spm query parameter of URLs, for the
 * search bar's buttons.
 */
package com.alibaba.wireless.widget.title;

import android.net.Uri;
import android.text.TextUtils;

import java.util.Set;

public class SpmUtil {

    /**
     * Empty input returns url unchanged. With no spm, one is appended; otherwise the query is
     * rebuilt with spm replaced, and each other name keeps only its first value.
     */
    public static String appendUriQuery(String url,String spm){
        if(TextUtils.isEmpty(url) || TextUtils.isEmpty(spm)){
            return url;
        }
        Uri uri = Uri.parse(url);
        String s = uri.getQueryParameter("spm");
        if(TextUtils.isEmpty(s)){
            return uri.buildUpon().appendQueryParameter("spm",spm).build().toString();
        }else{
            Set<String> set = uri.getQueryParameterNames();
            Uri.Builder builder = uri.buildUpon().clearQuery();
            for(String name:set){
                if("spm".equals(name)){
                    builder.appendQueryParameter(name,spm);
                }else{
                    builder.appendQueryParameter(name,uri.getQueryParameter(name));
                }
            }
            return builder.build().toString();
        }

    }

    public static String appendSpmD(String in, String d) {
        if (TextUtils.isEmpty(in) || TextUtils.isEmpty(d)) {
            return in;
        }
        // Splits on dots and replaces the last segment: "a.b.c.d" with d "x" gives "a.b.c.x", and
        // "a" gives "x".
        String[] sz = in.split("\\.");
        return appendSpmD(sz, "", d);
    }

    public static String appendSpmD(String[] sz, String dd, String d) {
        if (sz == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < sz.length ; i++) {
            // A non-empty d replaces the last segment and a non-empty dd replaces the one before
            // it; an empty one keeps the original segment.
            if (i == sz.length - 1 && !TextUtils.isEmpty(d)) {
                sb.append(d);
            } else if (i == sz.length - 2 && !TextUtils.isEmpty(dd)) {
                sb.append(dd);
            } else {
                sb.append(sz[i]);
            }
            if (i != sz.length - 1) {
                sb.append(".");
            }
        }
        return sb.toString();
    }
}
