/*
 * Request key for preloaded data: a map of request parameters plus API name, version and two
 * flags. Equality needs equal API_NAME and VERSION, and a url entry that is a String on both
 * sides. Those urls must share a host and a path, with a trailing htm treated as html, and have
 * matching __pageId__ and cms_id values. hashCode uses API_NAME alone, which stays consistent with
 * that equality.
 */
package com.alibaba.wireless.container.windvane.preload.request;

import android.net.Uri;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.Set;

public class H5PreloadRequest extends HashMap<String, Object> {

    public String API_NAME = null;
    public String VERSION = null;
    public boolean NEED_ECODE = false;
    public boolean NEED_SESSION = false;
    /**
     * Any exception during comparison, such as one from a null API_NAME or VERSION, counts as not
     * equal.
     */
    @Override
    public boolean equals(Object o) {
        if (!(o instanceof H5PreloadRequest)) {
            return false;
        }
        H5PreloadRequest p = (H5PreloadRequest)o;
        try {
            if (this.API_NAME.equals(p.API_NAME) &&
                this.VERSION.equals(p.VERSION)) {
                //判断url
                if (this.get("url") instanceof String && p.get("url") instanceof String) {
                    return isUrlSame((String)this.get("url"), (String)p.get("url"));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Only API_NAME is hashed, so requests that differ in url or version share a hash and are
        // told apart by equals.
        return this.API_NAME.hashCode();
    }

    @Override
    public String toString() {
        return this.API_NAME;
    }

    private boolean isPathSame(String url1, String url2) {
        if (TextUtils.isEmpty(url1) || TextUtils.isEmpty(url2)) {
            return false;
        }
        // e.g. /a/index.htm becomes /a/index.html and matches it; any path ending in htm gets the
        // extra l, not only ones ending in .htm.
        if (url1.endsWith("htm")) {
            url1 = url1 + "l";
        }
        if (url2.endsWith("htm")) {
            url2 = url2 + "l";
        }
        return url1.equals(url2);
    }


    private boolean isUrlSame(String a, String b) {
        if (TextUtils.isEmpty(a) || TextUtils.isEmpty(b)) {
            return false;
        }
        Uri uriA = Uri.parse(a);
        Uri uriB = Uri.parse(b);
        if (uriA == null || uriB == null || TextUtils.isEmpty(uriA.getHost()) || TextUtils.isEmpty(uriB.getHost())) {
            return false;
        }
        if (!uriA.getHost().equals(uriB.getHost())) {
            return false;
        }
        if (TextUtils.isEmpty(uriA.getPath()) || TextUtils.isEmpty(uriB.getPath())) {
            return false;
        }
        if (!isPathSame(uriA.getPath(), uriB.getPath())) {
            return false;
        }
        // Keys come from a only, so a __pageId__ or cms_id found only in b is never checked, and
        // other parameters never matter, e.g. ?cms_id=1&t=2 and ?cms_id=1&t=9 count as the same.
        Set<String> paramNames = uriA.getQueryParameterNames();
        for(String key : paramNames){
            //目前只关注这两个字段变化
            if(!"__pageId__".equals(key) && !"cms_id".equals(key)){
                continue;
            }
            String sA = uriA.getQueryParameter(key);
            String sB = uriB.getQueryParameter(key);
            if (!sA.equals(sB)) {
                return false;
            }
        }
        return true;
    }
}
