/*
 * Describes one network call: a request object that supplies the call's parameters, the class the
 * response is parsed into, and a string map of per-request options. Flags for cache use, POST, the
 * track key and the etag cache time are all stored as strings in that one options map. getCacheKey
 * turns the request object into an MD5 digest by joining its field or entry values with "|". It
 * skips framework-only names and strips a "netType" key from JSON values. Prefetch settings, an
 * etag holder and a prefetch callback are carried as plain fields for other code to read.
 */
package com.alibaba.wireless.net;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.Util.MD5;
import com.alibaba.wireless.net.support.etag.AliEtag;

import java.io.Serializable;
import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class NetRequest {

    /**
     * 请求相关参数
     */
    private HashMap<String, String> apiParams = new HashMap<String, String>();

    /**
     * 使用缓存队列
     */
    public static final String USE_CACHE_BEFORE_NET_REQUEST = "UseCacheBeforeNetRequest";

    /**
     * 使用缓存队列
     */
    public static final String USE_CACHE_AFTER_NET_REQUEST_FAIL = "UseCacheAfterNetRequestFail";

    /**
     * 请求跟踪的KEY
     */
    public static final String REQUEST_TRACK_KEY = "NetRequest-Track-Key";

    /**
     * 请求方法类型
     */
    public static final String REQUEST_METHOD = "RequestMethod";

    /**
     * Etag的缓存时间
     */
    public static final String ALI_ETAG_CACHE_TIME = "AliEtag-Cache-Time";

    /**
     * Source of the cache key: a plain object has its declared fields read by reflection, and a
     * Map has its entries read.
     */
    protected Object requestDO;
    private Class<?> outputClass;
    private PrefetchParams prefetchParams;

    /**
     * Leaves prefetchParams null; the other constructor or setPrefetchParams supplies it.
     */
    public NetRequest(Object requestDO, Class<?> outputClass) {
        super();
        this.requestDO = requestDO;
        this.outputClass = outputClass;
    }

    public NetRequest(Object requestDO, Class<?> outputClass,PrefetchParams params) {
        super();
        this.requestDO = requestDO;
        this.outputClass = outputClass;
        this.prefetchParams = params;
    }

    public void addApiProperty(String key, String value) {
        apiParams.put(key, value);
    }

    public Class<?> getOutputClass() {
        return outputClass;
    }

    public Object getRequestDO() {
        return requestDO;
    }

    public PrefetchParams getPrefetchParams() {
        return prefetchParams;
    }

    public void setPrefetchParams(PrefetchParams prefetchParams) {
        this.prefetchParams = prefetchParams;
    }

    public HashMap<String, String> getApiParams() {
        return apiParams;
    }

    /**
     * Replaces the whole map, so flags set earlier through the setters are lost unless the new map
     * carries them; a null map makes every later setter and getter throw.
     */
    public void setApiParams(HashMap<String, String> apiParams) {
        this.apiParams = apiParams;
    }

    /**
     * 发送请求前，从缓存中获取数据
     */
    public void setUseCacheBeforeNetRequest(boolean value) {
        // Read back by exact comparison with "true", so a missing entry reads as false.
        Boolean temp = value ? Boolean.TRUE : Boolean.FALSE;
        apiParams.put(USE_CACHE_BEFORE_NET_REQUEST, temp.toString());
    }

    /**
     * 获取发送请求前，是否使用缓存的参数
     */
    public boolean isUseCacheBeforeNetRequest() {
        String temp = apiParams.get(USE_CACHE_BEFORE_NET_REQUEST);
        // The comparison is case-sensitive: a value of "TRUE" put through addApiProperty reads as
        // false.
        return Boolean.TRUE.toString().equals(temp);
    }

    /**
     * 请求失败，使用缓存参数
     */
    public void setUseCacheAfterNetRequestFail(boolean value) {
        Boolean temp = value ? Boolean.TRUE : Boolean.FALSE;
        apiParams.put(USE_CACHE_AFTER_NET_REQUEST_FAIL, temp.toString());
    }

    /**
     * 获取请求失败后，是否使用缓存参数
     */
    public boolean isUseCacheAfterNetRequestFail() {
        String temp = apiParams.get(USE_CACHE_AFTER_NET_REQUEST_FAIL);
        // An absent entry gives false, the same as an explicit false.
        return Boolean.TRUE.toString().equals(temp);
    }

    public String getRequestTrackKey() {
        return apiParams.get(REQUEST_TRACK_KEY);
    }

    public void setRequestTrackKey(String key) {
        apiParams.put(REQUEST_TRACK_KEY, key);
    }

    /**
     * 设置请求方法为post
     */
    public void setMethodPost(boolean value) {
        // false does not remove the entry; it stores "false", which isMethodPost reads as not
        // POST.
        Boolean temp = value ? Boolean.TRUE : Boolean.FALSE;
        apiParams.put(REQUEST_METHOD, temp.toString());
    }

    public boolean isMethodPost() {
        String temp = apiParams.get(REQUEST_METHOD);
        return Boolean.TRUE.toString().equals(temp);
    }

    public void setEtagCacheTime(long cacheTime) {
        // Stored as decimal text, e.g. 3600 becomes "3600"; getEtagCacheTime returns that string,
        // or null if never set.
        apiParams.put(ALI_ETAG_CACHE_TIME, String.valueOf(cacheTime));
    }

    public String getEtagCacheTime() {
        return apiParams.get(ALI_ETAG_CACHE_TIME);
    }

    /**
     * 获取缓存KEY
     */
    public String getCacheKey(String extrKeyInfo) {
        // A request object implementing ICacheKey can replace the computed key with its own
        // non-empty string; overrideCacheKey is called twice, once to test it and once for the
        // returned value.
        if (getRequestDO() != null && getRequestDO() instanceof ICacheKey) {
            ICacheKey iCacheKey = (ICacheKey) getRequestDO();
            if (!TextUtils.isEmpty(iCacheKey.overrideCacheKey(extrKeyInfo))) {
                return iCacheKey.overrideCacheKey(extrKeyInfo);
            }
        }

        // Layout before hashing: optional extra info, then each kept value, each followed by "|";
        // e.g. extra "home" and field values 1 and x give "home|1|x|".
        StringBuilder sb = new StringBuilder(0);
        if (!TextUtils.isEmpty(extrKeyInfo)) {
            sb.append(extrKeyInfo);
            sb.append("|");
        }

        // JDK map classes, whose names start with "java.", skip reflection because their declared
        // fields are internal storage; Map subclasses outside java.* are still scanned.
        if (this.requestDO != null && !(this.requestDO instanceof Map && this.requestDO.getClass().getName().startsWith("java."))) {
            // Only fields declared on the object's own class are read, so inherited fields never
            // reach the key; the JVM does not specify the order these fields come back in.
            Field[] fs = requestDO.getClass().getDeclaredFields();
            for (int i = 0; i < fs.length; i++) {
                String fieldName = fs[i].getName();
                // Names containing "$" cover synthetic fields such as an inner class's reference
                // to its outer instance.
                if ("NEED_ECODE".equalsIgnoreCase(fieldName)
                    || "NEED_SESSION".equalsIgnoreCase(fieldName)
                    || fieldName.indexOf("$") != -1
                    || "serialVersionUID".equalsIgnoreCase(fieldName)
                    || "ORIGINALJSON".equalsIgnoreCase(fieldName)
                    || "aliETag".equalsIgnoreCase(fieldName)) {
                    continue;
                }

                Object fieldValObj = null;
                try {
                    // Lets private fields be read; if reading fails the value stays null and the
                    // field is skipped below.
                    fs[i].setAccessible(true);
                    fieldValObj = fs[i].get(this.requestDO);
                } catch (SecurityException e) {
                    e.printStackTrace();
                } catch (IllegalArgumentException e) {
                    e.printStackTrace();
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                }

                if (fieldValObj == null) {
                    continue;
                }

                JSONObject jo = null;
                try {
                    // Each value is tried as JSON; a parse failure is ignored and the raw text is
                    // appended.
                    jo = JSON.parseObject(fieldValObj.toString());
                } catch (Exception e) {
                    // ignore
                }
                // Dropping "netType" keeps the key the same across network types, e.g.
                // {"id":1,"netType":"wifi"} is appended as {"id":1}.
                if (jo != null && jo.containsKey("netType")) {
                    jo.remove("netType");
                    fieldValObj = jo.toString();
                }

                sb.append(fieldValObj);
                sb.append("|");
            }
        }

        // A JDK map skips the field loop above, so only its entries are added; a Map subclass such
        // as MtopApi adds its own declared fields first. Entry order follows the map's iteration
        // order.
        if (requestDO instanceof Map) {
            // Keys and values are turned into text with toString, so a null key paired with a
            // non-null value throws NullPointerException.
            Map<Object, Object> paraMap = (Map<Object, Object>) requestDO;
            Set<Object> keys = paraMap.keySet();
            for (Object k : keys) {
                Object v = paraMap.get(k);
                // Null values are dropped, so a map holding only {a=null} gives the same key as an
                // empty map.
                if (v == null) {
                    continue;
                }
                String val = v.toString();
                String key = k.toString();

                // Empty strings skip the JSON step but are still appended, adding an empty segment
                // before "|".
                if (!TextUtils.isEmpty(val)) {
                    JSONObject jo = null;
                    try {
                        jo = JSON.parseObject(val);
                    } catch (Exception e) {
                        // ignore
                    }
                    if (jo != null && jo.containsKey("netType")) {
                        jo.remove("netType");
                        val = jo.toString();
                    }
                }

                // This exclusion runs after the JSON step, so excluded entries are parsed and then
                // discarded; the names match those skipped in the field loop.
                if ("NEED_ECODE".equalsIgnoreCase(key)
                    || "NEED_SESSION".equalsIgnoreCase(key)
                    || key.indexOf("$") != -1
                    || "serialVersionUID".equalsIgnoreCase(key)
                    || "ORIGINALJSON".equalsIgnoreCase(key)
                    || "aliETag".equalsIgnoreCase(key)) {
                    continue;
                }
                sb.append(val);
                sb.append("|");
            }
        }

        // The joined text is encoded with the platform default charset, so non-ASCII values hash
        // according to the device's default encoding.
        return MD5.getMD5(sb.toString().getBytes());
    }

    /**
     * Stored through setPrefetchCallBack; this class only holds it and never calls it.
     */
    public interface IPrefetchCallBack {

        void onPrefetchCallBack(String requestId, HashMap<String, String> params);
    }

    private AliEtag aliEtag;
    /**
     * Defaults to false; here it is only read back by isWrapAliEtag.
     */
    private boolean wrapAliEtag = false;

    public AliEtag getAliEtag() {
        return aliEtag;
    }

    public void setAliEtag(AliEtag aliEtag) {
        this.aliEtag = aliEtag;
    }

    public void setWrapAliEtag(boolean wrapAliEtag) {
        this.wrapAliEtag = wrapAliEtag;
    }

    public boolean isWrapAliEtag() {
        return wrapAliEtag;
    }

    /**
     * Serializable prefetch settings carried with the request; this class does not read its
     * fields.
     */
    public static class PrefetchParams implements Serializable {

        /**
         * prefetch 过期时间
         */
        public long expireTime;
        /**
         * 白名单
         */
        public List<String> whiteListParams;
    }

    /**
     * Kept apart from apiParams; neither map feeds getCacheKey, which reads only the request
     * object and the extra info.
     */
    private Map<String, String> apiExtraParams = new HashMap<String, String>();

    public Map<String, String> getApiExtraParams() {
        return apiExtraParams;
    }

    public void setApiExtraParams(Map<String, String> apiExtraParams) {
        this.apiExtraParams = apiExtraParams;
    }

    private IPrefetchCallBack prefetchCallBack;

    public void setPrefetchCallBack(IPrefetchCallBack callBack) {
        this.prefetchCallBack = callBack;
    }

    public IPrefetchCallBack getPrefetchCallBack() {
        return prefetchCallBack;
    }
}
