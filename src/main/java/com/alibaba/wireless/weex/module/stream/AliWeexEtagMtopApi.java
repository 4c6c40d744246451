package com.alibaba.wireless.weex.module.stream;

import com.alibaba.wireless.net.support.etag.AliEtagRequest;

/**
 * A page's gateway call that keeps the ETag its last answer came with, so an unchanged answer can
 * be served from cache.
 */
public class AliWeexEtagMtopApi extends AliWeexMtopApi implements AliEtagRequest {
    private String aliETag;

    @Override
    public void setAliETag(String aliETag) {
        this.aliETag = aliETag;
    }

    public String getAliETag() {
        return aliETag;
    }
}
