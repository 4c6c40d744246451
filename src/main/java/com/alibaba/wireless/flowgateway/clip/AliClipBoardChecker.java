/*
 * Accepts a pasted link only if it is an http, https or wireless1688 link that resolves to
 * 1688.com or one of its subdomains, and returns the link to open or null. A wireless1688 plugin
 * link is unwrapped first: its "url" parameter is decoded and becomes the link that is checked and
 * returned. If the link carries a non-empty __weex__ parameter, it must also carry __positionId__
 * and __pageId__.
 */
package com.alibaba.wireless.flowgateway.clip;

import android.net.Uri;
import android.text.TextUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.Locale;

public class AliClipBoardChecker implements IClipBoardChecker{
    public static String WH_WX = "__weex__";
    public static String WX_TPL = "__positionId__";
    public static String WX_PID = "__pageId__";
    @Override
    public String checkUrl(String str) {
        if(TextUtils.isEmpty(str)){
            return null;
        }
        Uri uri = Uri.parse(str);
        String scheme = uri.getScheme();
        String host=uri.getHost();
        if(TextUtils.isEmpty(host)){
            return null;
        }
        if(!"http".equalsIgnoreCase(scheme) && !"https".equalsIgnoreCase(scheme) && !"wireless1688".equalsIgnoreCase(scheme)){
            return null;
        }
        // The prefix test is case-sensitive and uses the raw string, so an upper-case scheme or
        // host does not trigger unwrapping.
        if(str.startsWith("wireless1688://ma.m.1688.com/plugin")){
            String url= uri.getQueryParameter("url");
            if(TextUtils.isEmpty(url)){
                return null;
            }
            try {
                // If decoding fails, str keeps the whole plugin link, whose host must then pass
                // the 1688.com test below.
                str = URLDecoder.decode(url,"utf-8");
            } catch (UnsupportedEncodingException e) {
            }
        }
        if(!TextUtils.isEmpty(str)) {
            host=Uri.parse(str).getHost();
            // The suffix includes the leading dot, so a host such as x1688.com is rejected while
            // m.1688.com passes.
            if (TextUtils.isEmpty(host) || !("1688.com".equalsIgnoreCase(host) || host.toLowerCase(Locale.ROOT).endsWith(".1688.com"))) {
                return null;
            }
            // These parameters are read from the first parsed uri, so for a plugin link they come
            // from the outer link.
            String wh_wx=uri.getQueryParameter(WH_WX);
            if(!TextUtils.isEmpty(wh_wx)){
                String tpl = uri.getQueryParameter(WX_TPL);
                String p  = uri.getQueryParameter(WX_PID);
                if(TextUtils.isEmpty(tpl) || TextUtils.isEmpty(p)){
                    return null;
                }
            }
            return str;
        }
        return null;
    }
}
