/*
 * Describes one remote API request as a map of request parameters plus public configuration
 * fields. initialize moves the configuration keys out of the map into the fields, so afterwards
 * only real parameters remain as entries. cloneApi makes an independent copy that callers can
 * change, and overrideCacheKey adds a custom prefix to generated cache keys.
 */
package com.alibaba.wireless.mvvm.support.mtop;

import android.text.TextUtils;

import com.alibaba.wireless.net.ICacheKey;

import java.util.HashMap;

public class MtopApi extends HashMap implements ICacheKey {

    public String API_NAME = "";

    public String VERSION = "1.0";

    public boolean NEED_ECODE = false;

    public boolean NEED_SESSION = false;

    public boolean MOCK_DATA = false;

    public String RESPONSE_DATA_KEY = "";

    public Class responseClass = MtopResponseData.class;

    public String cacheKey;

    public MtopApi(){
    }

    public void initialize(){
        // API_NAME and RESPONSE_DATA_KEY are overwritten even when their keys are absent, which
        // leaves them null. VERSION and the three flags keep their defaults unless a value is
        // present. A value of the wrong type makes the cast throw ClassCastException.
        API_NAME = (String)remove("API_NAME");
        String v = (String)remove("VERSION");
        if (!TextUtils.isEmpty(v)) {
            VERSION = v;
        }
        Boolean ecode = (Boolean)remove("NEED_ECODE");
        if (ecode != null) {
            NEED_ECODE = ecode;
        }
        Boolean session = (Boolean)remove("NEED_SESSION");
        if (session != null) {
            NEED_SESSION = session;
        }
        Boolean mock = (Boolean)remove("MOCK_DATA");
        if (mock != null) {
            MOCK_DATA = mock;
        }
        RESPONSE_DATA_KEY = (String)remove("RESPONSE_DATA_KEY");
    }

    /**
     * responseClass and cacheKey are not copied, so the clone has the default response class and
     * no cache key. putAll copies entry references, so mutable parameter values stay shared.
     */
    public MtopApi cloneApi(){
        MtopApi api = new MtopApi();
        api.API_NAME = this.API_NAME;
        api.VERSION = this.VERSION;
        api.NEED_ECODE = this.NEED_ECODE;
        api.NEED_SESSION = this.NEED_SESSION;
        api.RESPONSE_DATA_KEY = this.RESPONSE_DATA_KEY;
        api.MOCK_DATA = this.MOCK_DATA;

        api.putAll(this);
        return api;
    }

    @Override
    public String overrideCacheKey(String gencacheKey) {
        // Example: cacheKey "home" with a generated key "abc" gives "homeabc"; with no cacheKey it
        // returns null.
        if (!TextUtils.isEmpty(cacheKey)) {
            return cacheKey + gencacheKey;
        }
        return null;
    }

}
