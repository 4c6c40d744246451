package com.alibaba.wireless.weex.jsbundle.jsservice;

import com.alibaba.wireless.weex.data.RocServiceSettings;
import com.alibaba.wireless.weex.data.utils.RocUtils;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * How each page (its url without query) renders: bit 1, through the shared JS service; bit 2, split
 * into first screen and rest; 4, fallen back to a whole render. Storing a status replaces the old
 * one, so a page that fell back leaves both gray lists until the next start.
 */
public class JSServiceHelper {
    private static final Map<String, Byte> sStatus = new ConcurrentHashMap<>();

    /** The url as the gray lists keep it (RocServiceSettings strips theirs the same way). */
    private static String key(String url) {
        return url == null ? "" : RocUtils.removeQueryParam(url);
    }

    public static byte getURLStatus(String url) {
        Byte status = sStatus.get(key(url));
        return status == null ? 0 : status;
    }

    public static void putURLStatus(String url, byte status) {
        sStatus.put(key(url), status);
    }

    /** On the configured JS-service gray list and not fallen back; marks the page with bit 1. */
    public static boolean isJssWhitelist(String url) {
        return mark(url, 1, RocServiceSettings.isJsserviceEnable() && RocServiceSettings.isJssWhitelist(key(url))
                && !RocServiceSettings.isJssBlacklist(key(url)));
    }

    /** On the configured split gray list and not fallen back; marks the page with bit 2. */
    public static boolean isSplitWhitelist(String url) {
        return mark(url, 2, RocServiceSettings.isSplitWhitelist(key(url)));
    }

    private static boolean mark(String url, int bit, boolean listed) {
        byte status = getURLStatus(url);
        if ((status & 4) > 0 || !listed) {
            return false;
        }
        putURLStatus(url, (byte) (status | bit));
        return true;
    }
}
