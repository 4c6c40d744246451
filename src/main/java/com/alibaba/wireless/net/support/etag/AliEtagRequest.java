package com.alibaba.wireless.net.support.etag;

/**
 * A request object that sends the etag of the reply kept for it.
 */
public interface AliEtagRequest {

    void setAliETag(String aliETag);
}
