/*
 * Provides page-facing key/value storage that keeps all of a space and plugin's entries as one
 * JSON object string. That string lives under a single MD5 key in a SharedPreferences file named
 * after this class. Every operation reads the whole string, parses it into a JSONObject, changes
 * it and writes the whole string back. set refuses to write when the size checks fail. initialize
 * must run before any bridge call, because it is where mSpMananger is assigned.
 */
package com.alibaba.wireless.plugin.bridge.weex.store;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.Util.MD5;
import com.alibaba.wireless.plugin.bridge.ApiPlugin;
import com.alibaba.wireless.plugin.bridge.BridgeResult;
import com.alibaba.wireless.plugin.bridge.CallbackContext;
import com.alibaba.wireless.plugin.bridge.RapPluginAnno;
import com.alibaba.wireless.plugin.container.IWXPageContext;
import com.alibaba.wireless.plugin.utlis.BridgeResultUtils;

import java.io.UnsupportedEncodingException;
import java.util.Map;

public class LocalStorage extends ApiPlugin {
    private SharePreferenceManager mSpMananger;
    /**
     * The 5,242,880-byte limit is separate from DataProvider's and has no setter in this class.
     */
    private static int sMaxDbSize = 5 * 1024 * 1024;

    @Override
    public void initialize(Context context, IWXPageContext pageContext) {
        super.initialize(context, pageContext);
        // All plugins share this one preference file; their data is kept apart only by the key
        // from getPageKey.
        mSpMananger = new SharePreferenceManager(mContext, LocalStorage.class.getName());
    }

    private String getString() {
        // Returns "" when nothing has been stored yet, because that is SharePreferenceManager's
        // default.
        return mSpMananger.getString(getPageKey());
    }

    /**
     * This overload parses a string the caller already holds, which lets set reuse the value it
     * read for the size check instead of reading it a second time.
     */
    private JSONObject getJSONObject(String value) {
        if (!TextUtils.isEmpty(value)) {
            return JSONObject.parseObject(value);
        } else {
            return new JSONObject();
        }
    }

    private JSONObject getJSONObject() {
        String value = mSpMananger.getString(getPageKey());
        if (!TextUtils.isEmpty(value)) {
            return JSONObject.parseObject(value);
        } else {
            return new JSONObject();
        }
    }

    private boolean checkSize(String v) {
        return checkSize(v, 1);
    }

    private boolean checkItemSize(String v) {
        return checkSize(v, 2);
    }

    /**
     * Returns true when the value is too large, and false for an empty value. Type 1, used for the
     * whole stored string, has a gate of 1,048,576 chars; type 2, used for a single item, has a
     * gate of 102,400 chars. Past either gate, the UTF-8 byte length is compared with sMaxDbSize.
     * For example, a 200,000-char ASCII item passes the gate, but 200,000 bytes is less than
     * 5,242,880, so the result is false.
     */
    private boolean checkSize(String valueStr, int type) {
        if (TextUtils.isEmpty(valueStr)) {
            return false;
        }
        int lenLimit;
        if (type == 1) {
            lenLimit = 1024 * 1024;
        } else {
            lenLimit = 100 * 1024;

        }
        // UTF-8 uses at most 3 bytes per Java char, so a string below either gate is under
        // 5,242,880 bytes, and skipping the byte count here cannot change the outcome.
        if (valueStr.length() < lenLimit) {
            return false;
        }
        int size = getSize(valueStr);
        if (size >= sMaxDbSize) {
            return true;
        } else {
            return false;
        }
    }

    private int getSize(String str) {
        byte[] bytes = null;
        try {
            // Every Java platform must support UTF-8, so the catch path and the 0 fallback below
            // do not run in practice.
            bytes = str.getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        if (bytes != null) {
            return bytes.length;
        } else {
            return 0;
        }
    }

    @RapPluginAnno(runOnUIThread = false)
    public void getRemainSize(String args, CallbackContext context) {
        final BridgeResult result = new BridgeResult();
        String value = getString();
        if (TextUtils.isEmpty(value)) {
            result.setData(String.valueOf(sMaxDbSize));
        } else {
            int size = sMaxDbSize - getSize(value);
            if (size <= 0) {
                result.setData("0");
            } else {
                result.setData(String.valueOf(size));
            }
        }
        context.success(result);
    }

    @RapPluginAnno(runOnUIThread = false)
    public void getKeys(String args, CallbackContext context) {
        final BridgeResult result = new BridgeResult();
        JSONObject dataO = getJSONObject();
        JSONArray data = new JSONArray();
        if (dataO != null) {
            data.addAll(dataO.keySet());
        }
        result.setData(data);
        context.success(result);
    }

    @RapPluginAnno(runOnUIThread = false)
    public void get(String args, CallbackContext context) {
        if (TextUtils.isEmpty(args)) {
            BridgeResultUtils.sendFailResult("RAP_INVALID_PARAM", "", context);
            return;
        }
        final BridgeResult result = new BridgeResult();
        JSONObject dataO = getJSONObject();
        JSONObject data;
        JSONObject paramO = JSONObject.parseObject(args);
        JSONArray keys = paramO.getJSONArray("key");
        int len = keys.size();
        data = new JSONObject();
        for (int i = 0; i < len; i++) {
            String key = keys.getString(i);
            data.put(key, dataO.get(key));
        }
        result.setData(data);
        context.success(result);
    }

    @RapPluginAnno(runOnUIThread = false)
    public void remove(String args, CallbackContext context) {
        if (TextUtils.isEmpty(args)) {
            BridgeResultUtils.sendFailResult("RAP_INVALID_PARAM", "", context);
            return;
        }
        final BridgeResult result = new BridgeResult();
        JSONObject data = getJSONObject();
        if (data != null) {
            JSONObject paramO = JSONObject.parseObject(args);
            JSONArray keys = paramO.getJSONArray("key");
            int len = keys.size();
            for (int i = 0; i < len; i++) {
                String key = keys.getString(i);
                data.remove(key);
            }

            mSpMananger.putString(getPageKey(), data.toJSONString());

        }
        context.success(result);
    }

    @RapPluginAnno(runOnUIThread = false)
    public void set(String args, CallbackContext context) {
        if (TextUtils.isEmpty(args)) {
            BridgeResultUtils.sendFailResult("RAP_INVALID_PARAM", "", context);
            return;
        }
        final BridgeResult result = new BridgeResult();
        String valueStr = getString();
        if (checkSize(valueStr)) {
            result.setErrorCode("RAP_FAILURE");
            result.setErrorMsg("over size 5MB, please remove some data first");
            context.fail(result);
            return;
        }
        JSONObject data = getJSONObject(valueStr);
        JSONObject obj = JSONObject.parseObject(args);
        // An item that fails the check returns before putString, so no entry from this call is
        // saved.
        for (Map.Entry<String, Object> entry : obj.entrySet()) {
            String key = entry.getKey().toString();
            Object value = entry.getValue();
            if (checkItemSize(value.toString())) {
                result.setErrorCode("RAP_FAILURE");
                result.setErrorMsg("please put don't put single value over size 500KB");
                context.fail(result);
                return;
            }
            data.put(key, value);
        }

        mSpMananger.putString(getPageKey(), data.toJSONString());
        context.success(result);
    }

    @RapPluginAnno(runOnUIThread = false)
    public void clear(String args, CallbackContext context) {
        final BridgeResult result = new BridgeResult();
        // Later reads get "" and therefore start from an empty JSONObject.
        mSpMananger.remove(getPageKey());
        context.success(result);
    }

    private String getPageKey() {
        // The key uses only space id and plugin id, not the page value, so all pages of a plugin
        // in a space share one stored object.
        return MD5.getNewMD5(mPageContext.getSpaceId() + mPageContext.getPluginId());
    }
}
