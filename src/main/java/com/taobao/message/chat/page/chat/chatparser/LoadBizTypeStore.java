package com.taobao.message.chat.page.chat.chatparser;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * The biz types already looked up for conversation codes, in the shape the lookup API answers
 * ({ccode: {bizType, targetId}}), so a failed lookup can fall back on them.
 */
public class LoadBizTypeStore {
    private static final Map<String, JSONObject> sStore = new HashMap<>();

    public static synchronized JSONObject get(String ccode) {
        return sStore.get(ccode);
    }

    public static synchronized void put(String ccode, int bizType, String targetId) {
        try {
            JSONObject target = new JSONObject();
            target.put("bizType", String.valueOf(bizType));
            target.put("targetId", targetId);
            JSONObject entry = new JSONObject();
            entry.put(ccode, target);
            sStore.put(ccode, entry);
        } catch (JSONException e) {
            // keys and values above are plain strings
        }
    }
}
