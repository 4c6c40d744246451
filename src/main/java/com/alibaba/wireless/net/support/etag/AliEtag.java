package com.alibaba.wireless.net.support.etag;

import com.alibaba.wireless.net.NetResult;

import java.io.Serializable;

/**
 * One kept reply: its etag, the result, and when it was kept.
 */
public class AliEtag implements Serializable {

    public String etag;
    public NetResult netResult;
    public long createTime;
}
