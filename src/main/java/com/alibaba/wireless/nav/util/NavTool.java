/*
 * Loads and stores navigation configuration as JSON text, either from an app-private file or from
 * the bundled "nav_url" asset, and flattens it into one map. readConfFromXml and
 * parseConfFromLocalFile both hand their text to parseConf, which keys NavUriInfo entries by
 * "uri", DomainInfo entries by "domain", and stores the whitelist array under "urlWlist".
 * saveConfToXml writes the raw string that readConfFromXml later reads back. The remaining methods
 * are small Intent, JSON and Uri helpers.
 */
package com.alibaba.wireless.nav.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.nav.pojo.DomainInfo;
import com.alibaba.wireless.nav.pojo.NavUriInfo;
import com.alibaba.wireless.util.AppUtil;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

@SuppressLint("NewApi")
public class NavTool {

    public static final String DOM_CONF_PRE = "domConf";
    public static final String URL_CONF_PRE = "uriConf";
    public static final String URL_WHITE_LIST = "urlWList";

    /**
     * Top-level keys parseConf looks up, in this order; the whitelist key is handled apart from
     * the two object arrays.
     */
    public static final String[] JSON_KEY = new String[] {URL_CONF_PRE, DOM_CONF_PRE, URL_WHITE_LIST};

    private static final String IO_ENCODING = "UTF-8";

    private static final String LOCAL_CONF_FILE = "nav_url";

    /**
     * Overwrites the file in app-private storage with the UTF-8 bytes of value, and a null value
     * leaves it empty. IO errors are printed and swallowed, so callers get no signal of failure.
     */
    public static void saveConfToXml(Context context, final String fileName, String value) {
        File sFile = context.getFileStreamPath(fileName);
        FileOutputStream out = null;
        try {
            if (!sFile.exists()) {
                sFile.createNewFile();
            }
            out = new FileOutputStream(sFile);
            if (value != null) {
                out.write(value.getBytes(IO_ENCODING));
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Читать конфигурацию файла
     *
     * @param context
     * @param fileName
     * @return
     */
    public static HashMap<String, Object> readConfFromXml(Context context, final String fileName) {
        // A null context falls back to the application from AppUtil.
        if (null == context)
            context = AppUtil.getApplication();
        File sFile = context.getFileStreamPath(fileName);
        HashMap<String, Object> map = new HashMap<String, Object>();
        StringBuilder sb = new StringBuilder();
        if (sFile != null && sFile.exists()) {
            BufferedReader in = null;
            try {
                in = new BufferedReader(new InputStreamReader(new FileInputStream(sFile), IO_ENCODING));
                String line = null;
                // readLine drops line separators, so lines are joined with nothing between them,
                // which leaves whitespace between JSON tokens harmless.
                while ((line = in.readLine()) != null) {
                    sb.append(line);
                }
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                try {
                    if (in != null) {
                        in.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        // A missing, unreadable or empty file yields an empty map, never null.
        if (!TextUtils.isEmpty(sb.toString())) {
            map = parseConf(sb.toString());
        }

        return map;
    }

    public static HashMap<String, Object> parseConf(String value) {
        JSONObject json = null;
        HashMap<String, Object> map = new HashMap<String, Object>();
        try {
            // Whether parsing throws or returns null, the method returns an empty map.
            json = JSONObject.parseObject(value);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (json == null) {
            return map;
        }
        //!!!parse 2 level
        for (int i = 0; i < JSON_KEY.length; i++) {
            String key = JSON_KEY[i];
            JSONArray array = JSONArray.parseArray(json.getString(key));
            if (key.equalsIgnoreCase(URL_WHITE_LIST)) {
                // The whitelist is stored as a String[] under "urlWlist", spelled differently from
                // URL_WHITE_LIST, so readers of the map must use this spelling.
                map.put("urlWlist", JSONArray.toJavaObject(array, String[].class));
                continue;
            }
            if (array == null) {
                continue;
            }
            for (int j = 0; j < array.size(); j++) {
                // Each element is cast to JSONObject; a non-object element throws
                // ClassCastException, which is not caught here.
                JSONObject item = (JSONObject)array.get(j);
                if (key.equalsIgnoreCase(URL_CONF_PRE)) {
                    NavUriInfo navUriInfo = JSONObject.toJavaObject(item, NavUriInfo.class);
                    // All entries share one map keyed by their uri or domain string, so a
                    // duplicate keeps the later entry; e.g. two uriConf items with uri "a" leave
                    // only the second, and a domain equal to a uri overwrites across types.
                    map.put(item.getString("uri"), navUriInfo);
                } else if (key.equalsIgnoreCase(DOM_CONF_PRE)) {
                    DomainInfo domainInfo = JSONObject.toJavaObject(item, DomainInfo.class);
                    map.put(item.getString("domain"), domainInfo);
                }
            }
        }
        return map;
    }

    public static HashMap<String, Object> parseConfFromLocalFile() {
        HashMap<String, Object> map = new HashMap<String, Object>();
        // readAssets returns "" on failure, which parseConf turns into an empty map.
        String config = readAssets(LOCAL_CONF_FILE);
        map = parseConf(config);
        return map;
    }

    public static String readAssets(String fileName) {
        StringBuilder sb = new StringBuilder();
        if (!TextUtils.isEmpty(fileName)) {
            BufferedReader reader;
            try {
                // Reads the asset with the default charset and a 1024-char buffer, joining lines
                // without separators; on IOException whatever was read so far is returned.
                reader = new BufferedReader(new InputStreamReader(AppUtil.getApplication().getAssets().open(fileName)),
                    1024);
                String line;
                while ((line = reader.readLine()) != null) {
                    sb.append(line);
                }
                reader.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return sb.toString();
    }

    /**
     * Flattens one level of a JSON object into string pairs, with nested values returned as their
     * JSON text by getString. Empty input gives an empty map, and malformed input throws from
     * parseObject.
     */
    public static HashMap<String, String> parseParameters(String json) {
        HashMap<String, String> param = new HashMap<String, String>();
        if (!TextUtils.isEmpty(json)) {
            JSONObject object = JSONObject.parseObject(json);
            Iterator<String> iter = object.keySet().iterator();
            while (iter.hasNext()) {
                String key = iter.next();
                param.put(key, object.getString(key));
            }
        }
        return param;
    }

    /**
     * Открыть по веб-адресу
     */
    public static void openWithBrowser(Context context, Intent intent) {
        intent.setAction(android.content.Intent.ACTION_VIEW);
        // setFlags replaces any existing flags with NEW_TASK alone, which startActivity needs when
        // context is not an Activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        context.startActivity(intent);
    }

    public static void openWithWing(Context context, String url) {

    }

    /**
     * Looks only at activities in this app's own package that answer the action under
     * CATEGORY_DEFAULT, and returns the first match or null when none exist.
     */
    public static ResolveInfo queryAppInfo(String action) {
        PackageManager pm = AppUtil.getApplication().getPackageManager();
        Intent mainIntent = new Intent();
        mainIntent.setPackage(AppUtil.getApplication().getPackageName());
        mainIntent.setAction(action);
        mainIntent.addCategory(Intent.CATEGORY_DEFAULT);
        List<ResolveInfo> appList = pm.queryIntentActivities(mainIntent,
            PackageManager.MATCH_DEFAULT_ONLY);
        return appList != null && appList.size() > 0 ? appList.get(0) : null;
    }

    /**
     * Убрать суффикс #wing из uri
     *
     * @param uri исходный uri
     * @return uri без #wing
     */
    public static Uri disposeString(Uri uri) {
        String str = uri.toString();
        // Only a trailing "#wing" triggers the rewrite, but replace removes every occurrence; e.g.
        // "x#wing" becomes "x".
        if (str != null && str.endsWith("#wing")) {
            str = str.replace("#wing", "");
            uri = Uri.parse(str);
        }
        return uri;
    }

}
