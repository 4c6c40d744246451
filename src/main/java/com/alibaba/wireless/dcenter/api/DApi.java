/*
 * Request object that is itself a HashMap of call parameters, plus API name, version, two flags, a
 * cache key and an ETag slot for conditional requests.
 */
package com.alibaba.wireless.dcenter.api;

import com.alibaba.wireless.net.ICacheKey;
import com.alibaba.wireless.net.support.etag.AliEtagRequest;

import java.util.HashMap;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class DApi extends HashMap implements ICacheKey, AliEtagRequest, IMTOPDataObject{
    public String API_NAME="";
    public String VERSION="1.0";
    public boolean NEED_ECODE=false;
    public boolean NEED_SESSION=false;
    public String cacheKey = null;
    private String aliETag = null;
    @Override
    public void setAliETag(String aliETag) {
        this.aliETag = aliETag;
    }

    public String getAliETag() {
        return aliETag;
    }

    @Override
    public String overrideCacheKey(String extraKeyInfo) {
        // Plain string concatenation, so an unset cacheKey yields "null" followed by the extra
        // info.
        return cacheKey+extraKeyInfo;
    }
}
