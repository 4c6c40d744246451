/*
 * Rewrites winport mobile URLs onto the renders host, maps a URL's trailing anchor to a tab index,
 * and builds a page name from a URL's host and path. Conversion reads WNConfig.IS_HTTPS to choose
 * the scheme for plain-http input. Every member is static and the constructor is private.
 */
package com.alibaba.wireless.shop.utils;

import android.net.Uri;
import android.text.TextUtils;

import java.util.List;

/**
 * 做winport的url的互转：http -> render模板
 */
public final class WNH5UrlHelper {
    public static final String TARGET_HOST_HTTP = "http://renders.1688.com";
    public static final String TARGET_HOST_HTTPS = "https://renders.1688.com";

    private static final String INDEX = "index";
    private static final String OFFER_LIST = "offerlist";
    private static final String NEW_ARRIVALS = "newarrivals";
    private static final String FEED = "feed";


    public static String convertUrlWithUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            throw new NullPointerException("url is null");
        }

        boolean replace = false;
        if (url.startsWith("http://winport.m.1688.com")) {
            replace = true;
            if(WNConfig.IS_HTTPS) {
                url = TARGET_HOST_HTTPS + "/winport"+url.substring("http://winport.m.1688.com".length());
            }else{
                url = TARGET_HOST_HTTP + "/winport"+url.substring("http://winport.m.1688.com".length());
            }
        } else if (url.startsWith("//winport.m.1688.com")) {
            replace = true;
            // Scheme-relative and https input always gets the https renders host, whatever
            // IS_HTTPS says.
            url = TARGET_HOST_HTTPS + "/winport"+url.substring("//winport.m.1688.com".length());
        }else if (url.startsWith("https://winport.m.1688.com")) {
        replace = true;

        url = TARGET_HOST_HTTPS + "/winport"+url.substring("https://winport.m.1688.com".length());
    }


        if (!replace) {
            return url;
        }
        // String.replace swaps every occurrence, including any that appear in the query string.
        if(url.contains("/pages/")) {
            url = url.replace("/pages/","/page/");
        }
        if(url.contains("/modules/")) {
            url = url.replace("/modules/","/module/");
        }
        if(url.startsWith("http:")&&WNConfig.IS_HTTPS){
            url = url.replace("http:","https:");
        }else if (url.startsWith("//")&&WNConfig.IS_HTTPS) {
            url = "https:"+url;
        }

        return url;

    }

    /**
     * Case-insensitively maps the text after the last '#': index gives 0, offerlist 1, newarrivals
     * 2 and feed 3. An empty URL, a URL without '#', or any other anchor gives 0, so ...#Feed
     * returns 3 and ...#other returns 0.
     */
    public static int queryAnchorIndexWithUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return 0;
        }

        final int spot = url.lastIndexOf("#");
        if (spot == -1) {
            return 0;
        } else {
            String index = url.substring(spot + 1);
            if (INDEX.equalsIgnoreCase(index)) {
                return 0;
            } else if (OFFER_LIST.equalsIgnoreCase(index)) {
                return 1;
            } else if (NEW_ARRIVALS.equalsIgnoreCase(index)) {
                return 2;
            } else if (FEED.equalsIgnoreCase(index)) {
                return 3;
            }
            return 0;
        }
    }


    public static String getPageNameWithUrl(String url) {

        if (TextUtils.isEmpty(url)) {
            return "";
        }
        try {

            Uri uri = Uri.parse(url);
            String host = uri.getHost();
            List<String> paths = uri.getPathSegments();

            String[] hosts = host.split("\\.");
            StringBuilder builder = new StringBuilder();
            for(String h : hosts) {
                builder.append(toUpperFirstChar(h));
            }
            for(String path : paths) {
                builder.append(toUpperFirstChar(path));
            }
            return builder.toString().split("\\.")[0];
        }catch(Exception e){
            return "";
        }
    }

    /**
     * Uppercases only the first character, using the default locale. Null or empty text gives an
     * empty string.
     */
    public static String toUpperFirstChar(String text) {
        if (TextUtils.isEmpty(text)) {
            return "";
        }
        return text.substring(0, 1).toUpperCase() + text.substring(1);
    }

    private WNH5UrlHelper() {
    }
}
