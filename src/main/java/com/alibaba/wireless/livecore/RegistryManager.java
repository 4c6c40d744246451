/*
 * Process-wide singleton that holds three stores: weak references to objects registered by tag,
 * style data keyed by tag name, and a list of show-data strings. The last two are filled from JSON
 * by parseStyleData(). It first reads a stored string under "styleData" and, if the style map is
 * still empty, falls back to the bundled asset styleData.json. reset empties all three stores, so
 * a later parse loads the data again.
 */
package com.alibaba.wireless.livecore;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONReader;
import com.alibaba.wireless.livecore.bean.StyleData;
import com.alibaba.wireless.livecore.util.StyleDataSpaceXUtil;
import com.alibaba.wireless.util.AppUtil;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.StringReader;
import java.lang.ref.WeakReference;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public final class RegistryManager {

    /**
     * Fixed identifiers exposed to callers; nothing in this class reads them.
     */
    public static final String LIVE_TOP_SHARE = "110001";
    public static final String LIVE_BOTTOM_PRODUCT = "100001";
    public static final String LIVE_BOTTOM_CHAT_MSG = "100002";
    public static final String LVIE_BOTTOM_SHOPCART = "100003";
    public static final String LIVE_BOTTOM_CYB = "100004";
    public static final String LIVE_BOTTOM_COUPONS = "100005";
    public static final String LVIE_BOTTOM_FAVOUR = "100006";

    /**
     * 回看顶部分享
     */
    public static final String REPLAY_TOP_SHARE = "210001";
    /**
     * 回看底部商详
     */
    public static final String REPLAY_BOTTOM_PRODUCT = "200001";
    /**
     * 回看底部优惠券
     */
    public static final String REPLAY_BOTTOM_COUPONS = "200002";

    public static final String REPLAY_BOTTOM_PROGRESS = "200003";

    /**
     *  助播
     */
    public static final String ASST_BOTTOM_PRODUCT = "400001";

    public static final String ASST_BOTTOM_ADD_PRODUCT = "400002";
    public static final String ASST_BOTTOM_COUPONS = "400003";

    public static final String ASST_BOTTOM_SPEED_SELLER = "400004";

    /**
     * 主播
     */
    public static final String ANCHOR_BOTTOM_PRODUCT = "300001";
    public static final String ANCHOR_BOTTOM_ADD_PRODUCT = "300002";
    public static final String ANCHOR_BOTTOM_COUPONS = "300003";

    /**
     * styleData的数据，以tagName为Key存放
     */
    private Map<String, StyleData> styleDataMap;

    /**
     * Stays null until a "showDatas" array has been parsed, so getShowDatas can return null.
     */
    private ArrayList<String> showDatas;
    /**
     * Weak references keep the registry from holding objects alive; an entry whose object was
     * collected stays in the map and yields null.
     */
    private Map<String, WeakReference> registry = new HashMap<>();

    private RegistryManager() {
    }

    /**
     * The holder class is initialised by the JVM on the first getInstance call, which creates the
     * single instance lazily and once.
     */
    static class RegistryManagerHolder {
        static RegistryManager INSTANCE = new RegistryManager();
    }

    public static RegistryManager getInstance() {
        return RegistryManagerHolder.INSTANCE;
    }

    /**
     * Registering an existing tag replaces the earlier reference.
     */
    public void register(String tag, Object object) {
        registry.put(tag, new WeakReference(object));
    }

    /**
     * Returns null both for an unknown tag and for an object that has already been collected.
     */
    public Object get(String tag) {
        WeakReference weakReference = registry.get(tag);
        if (weakReference != null) {
            return weakReference.get();
        }
        return null;
    }

    /**
     * The collections are emptied rather than nulled, and parseStyleData treats an empty style map
     * as not loaded, so it parses again after a reset.
     */
    public void reset() {
        if (registry != null) {
            registry.clear();
        }
        if (styleDataMap != null) {
            styleDataMap.clear();
        }
        if (showDatas != null) {
            showDatas.clear();
        }
    }

    public StyleData getStyleData(String tagName) {
        if (styleDataMap != null) {
            return styleDataMap.get(tagName);
        }
        return null;
    }

    public ArrayList<String> getShowDatas() {
        return showDatas;
    }

    /**
     * Does nothing without an application context. The asset step also runs when the stored string
     * was read but produced no style entries; in that case its show-data strings are appended
     * after any already collected.
     */
    public void parseStyleData() {
        Context context = AppUtil.getApplication();
        if ((styleDataMap == null || styleDataMap.isEmpty()) && context != null) {
            try {
                parseStyleData(new ByteArrayInputStream(StyleDataSpaceXUtil.getString("styleData", "").getBytes(Charset.forName("UTF-8"))));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if ((styleDataMap == null || styleDataMap.isEmpty()) && context != null) {
            try {
                parseStyleData(context.getAssets().open("styleData.json"));
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }


    void parseStyleData(String datas) {
        JSONReader reader = null;
        try {
            reader = new JSONReader(new StringReader(datas));
            reader.startObject();
            while (reader.hasNext()) {
                String name = reader.readString();
                if ("styleDatas".equals(name)) {
                    reader.startArray();
                    while (reader.hasNext()) {
                        // Entries without a tag name are skipped; a later entry with the same tag
                        // name replaces an earlier one.
                        StyleData styleData = reader.readObject(StyleData.class);
                        // The map is created on the first array element even if every element is
                        // later skipped, so an empty map can result.
                        if (styleDataMap == null) {
                            styleDataMap = new HashMap<>();
                        }
                        if (styleData != null && !TextUtils.isEmpty(styleData.tagName)) {
                            styleDataMap.put(styleData.tagName, styleData);
                        }
                    }
                    reader.endArray();
                } else if ("showDatas".equals(name)) {
                    reader.startArray();
                    while (reader.hasNext()) {
                        String showData = reader.readString();
                        if (showDatas == null) {
                            showDatas = new ArrayList<>();
                        }
                        // Empty strings are not added to the list.
                        if (!TextUtils.isEmpty(showData)) {
                            showDatas.add(showData);
                        }
                    }
                    reader.endArray();
                }
            }
            reader.endObject();
        } catch (Exception e) {

        } finally {
            // The reader is closed on every path; entries added before a parse error stay in the
            // stores, because the error is swallowed above.
            if (reader != null) {
                reader.close();
            }
        }
    }

    /**
     * Same walk as the String overload, but over a stream decoded with the platform's default
     * charset, since the InputStreamReader is built without one.
     */
    void parseStyleData(InputStream inputStream) {
        JSONReader reader = null;
        try {
            reader = new JSONReader(new InputStreamReader(inputStream));
            reader.startObject();
            while (reader.hasNext()) {
                String name = reader.readString();
                if ("styleDatas".equals(name)) {
                    reader.startArray();
                    while (reader.hasNext()) {
                        StyleData styleData = reader.readObject(StyleData.class);
                        if (styleDataMap == null) {
                            styleDataMap = new HashMap<>();
                        }
                        if (styleData != null && !TextUtils.isEmpty(styleData.tagName)) {
                            styleDataMap.put(styleData.tagName, styleData);
                        }
                    }
                    reader.endArray();
                } else if ("showDatas".equals(name)) {
                    reader.startArray();
                    while (reader.hasNext()) {
                        String showData = reader.readString();
                        if (showDatas == null) {
                            showDatas = new ArrayList<>();
                        }
                        if (!TextUtils.isEmpty(showData)) {
                            showDatas.add(showData);
                        }
                    }
                    reader.endArray();
                }
            }
            reader.endObject();
        } catch (Exception e) {

        } finally {
            if (reader != null) {
                reader.close();
            }
        }
    }
}
