package com.taobao.android.jarviswe.util;

import android.net.Uri;
import android.text.TextUtils;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Turns a developer's model config file (one model object or an array of them) into the debug
 * config array the package loader reads. A model's relative "url" is taken relative to the config
 * file's own url. Answers null when the content is not such JSON.
 */
public class JarvisConfigConvertUtil {

    public static JSONArray convertConfig(String content, String configFileUrl) {
        if (TextUtils.isEmpty(content)) {
            return null;
        }
        try {
            String text = content.trim();
            JSONArray configs = text.startsWith("[") ? new JSONArray(text) : new JSONArray().put(new JSONObject(text));
            for (int i = 0; i < configs.length(); i++) {
                JSONObject item = configs.getJSONObject(i);
                String url = item.optString("url");
                if (!TextUtils.isEmpty(url) && !TextUtils.isEmpty(configFileUrl) && Uri.parse(url).getScheme() == null) {
                    item.put("url", Uri.parse(configFileUrl).buildUpon().path(resolve(Uri.parse(configFileUrl).getPath(), url))
                            .clearQuery().build().toString());
                }
            }
            return configs;
        } catch (Exception e) {
            JarvisLog.e("JarvisConfigConvertUtil", "not a model config: " + e.getMessage());
            return null;
        }
    }

    private static String resolve(String basePath, String relative) {
        if (relative.startsWith("/")) {
            return relative;
        }
        String dir = basePath == null ? "/" : basePath.substring(0, basePath.lastIndexOf('/') + 1);
        return dir + relative;
    }
}
