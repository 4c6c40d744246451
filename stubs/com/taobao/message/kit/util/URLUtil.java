// Stand-in for the message SDK's URL helper (com.taobao.message.kit.util.URLUtil).
package com.taobao.message.kit.util;

public class URLUtil {

    /** The URL up to its query or fragment. */
    public static String getUrlWithoutParameters(String url) {
        if (url == null) {
            return null;
        }
        int end = url.length();
        int query = url.indexOf('?');
        int fragment = url.indexOf('#');
        if (query >= 0) {
            end = query;
        }
        if (fragment >= 0 && fragment < end) {
            end = fragment;
        }
        return url.substring(0, end);
    }

    /** An http(s) address. */
    public static boolean isNetUrl(String url) {
        return url != null && (url.startsWith("http://") || url.startsWith("https://"));
    }

    /** The template with each "${name}" replaced by the context's value (URL-encoded when asked); unknown names become "". */
    public static String bindParamWith(String template, java.util.Map<String, ?> context, boolean encode) {
        if (template == null) {
            return null;
        }
        java.util.regex.Matcher matcher = java.util.regex.Pattern.compile("\\$\\{([^}]+)\\}").matcher(template);
        StringBuffer out = new StringBuffer();
        while (matcher.find()) {
            Object value = context == null ? null : context.get(matcher.group(1));
            String text = value == null ? "" : String.valueOf(value);
            if (encode) {
                try {
                    text = java.net.URLEncoder.encode(text, "UTF-8");
                } catch (java.io.UnsupportedEncodingException e) {
                    throw new IllegalStateException(e);
                }
            }
            matcher.appendReplacement(out, java.util.regex.Matcher.quoteReplacement(text));
        }
        matcher.appendTail(out);
        return out.toString();
    }

    /** The URL with each "${name}" replaced by the bundle's value, URL-encoded. */
    public static String bindParamWith$(String url, android.os.Bundle params) {
        java.util.Map<String, Object> context = new java.util.HashMap<>();
        if (params != null) {
            for (String key : params.keySet()) {
                context.put(key, params.get(key));
            }
        }
        return bindParamWith(url, context, true);
    }
}
