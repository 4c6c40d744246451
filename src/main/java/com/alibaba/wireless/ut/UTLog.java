package com.alibaba.wireless.ut;

import android.app.Activity;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * Short forms of DataTrack's calls: button clicks on the current page (with extras given as a map
 * or as "k1=v1,k2=v2" text), exposures, custom events and page properties.
 */
public class UTLog {

    /** "k1=v1,k2=v2" as a map; a part without "=" is kept under "ext". */
    static Map<String, String> parseExt(String ext) {
        Map<String, String> args = new HashMap<>();
        if (!TextUtils.isEmpty(ext)) {
            for (String pair : ext.split(",")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    args.put(pair.substring(0, eq).trim(), pair.substring(eq + 1).trim());
                } else if (!pair.trim().isEmpty()) {
                    args.put("ext", pair.trim());
                }
            }
        }
        return args;
    }

    public static void pageButtonClick(String name) {
        DataTrack.getInstance().viewClick("", name, null);
    }

    public static void pageButtonClick(String page, String name) {
        DataTrack.getInstance().viewClick(page, name, null);
    }

    public static void pageButtonClickExt(String name) {
        DataTrack.getInstance().viewClick("", name, null);
    }

    public static void pageButtonClickExt(String name, String ext) {
        DataTrack.getInstance().viewClick("", name, parseExt(ext));
    }

    public static void pageButtonClickExt(String name, Map<String, String> args) {
        DataTrack.getInstance().viewClick("", name, args);
    }

    public static void pageButtonClickExt(String page, String name, String ext) {
        DataTrack.getInstance().viewClick(page, name, parseExt(ext));
    }

    public static void pageButtonClickExt(String page, String name, Map<String, String> args) {
        DataTrack.getInstance().viewClick(page, name, args);
    }

    public static void viewExpose(String name) {
        DataTrack.getInstance().viewExpose(name);
    }

    public static void viewExpose(String name, Map<String, String> args) {
        DataTrack.getInstance().viewExpose(name, args);
    }

    public static void viewExposeWithSpm(String name, String spm) {
        viewExposeWithSpm(name, spm, null);
    }

    public static void viewExposeWithSpm(String name, String spm, Map<String, String> args) {
        Map<String, String> all = args != null ? new HashMap<>(args) : new HashMap<>();
        all.put("spm", spm);
        DataTrack.getInstance().viewExpose(name, all);
    }

    public static void customEvent(String name, Map<String, String> args) {
        DataTrack.getInstance().customEvent("", name, args);
    }

    public static void customEvent(String name, String key, String value) {
        Map<String, String> args = new HashMap<>();
        args.put(key, value);
        DataTrack.getInstance().customEvent("", name, args);
    }

    public static void pageEnter(Activity activity) {
        DataTrack.getInstance().pageEnter(activity, null);
    }

    public static void pageEnter(Activity activity, String pageName) {
        DataTrack.getInstance().pageEnter(activity, pageName);
    }

    public static void pageLeave(Activity activity) {
        DataTrack.getInstance().pageLeave(activity);
    }

    public static void pageProperty(Activity activity, String key, String value) {
        DataTrack.getInstance().updatePageProperty(activity, key, value);
    }

    public static void pageProperties(Activity activity, Map<String, String> properties) {
        DataTrack.getInstance().updatePageProperty(activity, properties);
    }

    /** An H5 page names itself by its URL. */
    public static void updateH5PageStatus(Activity activity, String url) {
        DataTrack.getInstance().updatePageUrl(activity, url);
    }

    /** Properties are string pairs as well. */
    public static void customEvent(String name, java.util.Properties properties) {
        Map<String, String> args = new HashMap<>();
        if (properties != null) {
            for (String key : properties.stringPropertyNames()) {
                args.put(key, properties.getProperty(key));
            }
        }
        customEvent(name, args);
    }
}
