package com.alibaba.wireless.net.support;

import com.alibaba.wireless.net.NetRequest;
import com.alibaba.wireless.net.NetResult;

import java.util.List;
import java.util.Map;

import mtopsdk.mtop.domain.MtopResponse;

/**
 * Keeps API replies by their "mtop-ali-etag" header, so an unchanged (304) or failed call can be
 * answered from the last reply.
 */
public interface AliEtagCache {

    void wrapAliEtagRequest(NetRequest netRequest, String apiName);

    boolean isNeedReadCache(NetRequest request, String apiName);

    boolean isNeedReadCache(MtopResponse response, String apiName);

    boolean isNeedReadCache(NetRequest request, MtopResponse response, String apiName);

    boolean isNeedWriteCache(Map<String, List<String>> headerFields);

    NetResult getCache(String apiName);

    NetResult getCache(NetRequest request, String apiName);

    boolean putCache(String apiName, NetResult netResult, MtopResponse response);

    boolean putCache(String apiName, NetRequest request, NetResult netResult, MtopResponse response);
}
