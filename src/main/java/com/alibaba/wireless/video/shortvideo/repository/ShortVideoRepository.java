/*
 * Loads pages of recommended short videos and keeps the first page in a process-wide cache keyed
 * by the request parameters. getVideoList writes the offset into params and derives a key with
 * getCacheKey. It then either requests over the network, or, for a cached first page, answers at
 * once from the cache and refreshes the entry in the background. getDataFromNet wraps the params
 * as a JSON string inside the widget-service request and hands the parsed VideoRecommendResponse
 * to the given listener. Cache hits and misses are also reported to performance tracking.
 */
package com.alibaba.wireless.video.shortvideo.repository;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.wireless.Util.MD5;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.video.performance.PerformanceTrack;
import com.alibaba.wireless.video.shortvideo.model.VideoRecommendResponse;
import com.alibaba.wireless.video.shortvideo.model.VideoRecommendResponseData;
import com.alibaba.wireless.video.shortvideo.utils.TrackUtils;
import com.taobao.tao.remotebusiness.IRemoteBaseListener;
import com.taobao.tao.remotebusiness.MtopBusiness;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MtopRequest;
import mtopsdk.mtop.domain.MtopResponse;
import mtopsdk.mtop.intf.Mtop;
import mtopsdk.mtop.util.ReflectUtil;

public class ShortVideoRepository {
    /**
     * Static and concurrent, so cached first pages outlive any single repository instance and can
     * be read and written from different threads without extra locking.
     */
    private static Map<String, VideoRecommendResponseData> cacheMap = new ConcurrentHashMap<>();

    public void getVideoList(final long offset, Map<String, String> params, final Callback callback) {
        // Mutates the caller's map; the offset must be in params before getCacheKey runs so that
        // it becomes part of both the key and the request.
        params.put("offset", String.valueOf(offset));
        final String cacheKey = getCacheKey(params);
        // Only the first page (offset 0) can be served from cache; an empty key, a missing entry
        // or any other offset sends the request to the network.
        if (TextUtils.isEmpty(cacheKey) || cacheMap.get(cacheKey) == null || offset != 0) {
            getDataFromNet(params, new IRemoteBaseListener() {
                @Override
                public void onSuccess(int requestType, MtopResponse mtopResponse, BaseOutDo baseOutDo, Object requestContext) {
                    try{
                        if (baseOutDo instanceof VideoRecommendResponse){
                            // The caller gets the data before it is cached. A cast failure, or an
                            // exception thrown by the caller's onSuccess, is caught and printed;
                            // in that case onFailed is not called and nothing is cached.
                            callback.onSuccess(baseOutDo.getData());
                            // Only first pages are stored, matching the lookup condition above.
                            if (offset == 0) {
                                cacheMap.put(cacheKey, (VideoRecommendResponseData)baseOutDo.getData());
                            }
                        }
                    } catch (Exception exception){
                        exception.printStackTrace();
                    }
                }

                @Override
                public void onError(int requestType, MtopResponse mtopResponse, Object requestContext) {
                    callback.onFailed();
                }

                @Override
                public void onSystemError(int requestType, MtopResponse mtopResponse, Object requestContext) {
                    callback.onFailed();
                }
            });
            PerformanceTrack.trackVideoListApiHitCache(false);
        } else {
            // The cached page is delivered at once, and the network reply only replaces the cache
            // entry for the next call. The caller is told neither about the fresh data nor about a
            // failure, which is only tracked.
            callback.onSuccess(cacheMap.get(cacheKey));
            getDataFromNet(params, new IRemoteBaseListener() {
                @Override
                public void onSuccess(int requestType, MtopResponse mtopResponse, BaseOutDo baseOutDo, Object requestContext) {
                    if (baseOutDo instanceof VideoRecommendResponse) {
                        cacheMap.put(cacheKey, ((VideoRecommendResponse) baseOutDo).getData());
                    }
                }

                @Override
                public void onError(int requestType, MtopResponse mtopResponse, Object requestContext) {
                    TrackUtils.trackApiFail(mtopResponse);

                }

                @Override
                public void onSystemError(int requestType, MtopResponse mtopResponse, Object requestContext) {
                    TrackUtils.trackApiFail(mtopResponse);

                }
            });
            PerformanceTrack.trackVideoListApiHitCache(true);
        }
    }

    /**
     * params is serialized to one JSON string and nested under "params" in the request data, so
     * the server receives it as a single string field rather than as separate keys.
     */
    private void getDataFromNet(Map params, IRemoteBaseListener listener) {
        MtopRequest mtopRequest = new MtopRequest();
        mtopRequest.setApiName("mtop.taobao.widgetService.getJsonComponent");
        mtopRequest.setVersion("1.0");
        mtopRequest.setNeedEcode(false);
        Map dataMap = new HashMap();
        dataMap.put("cid", "cbuShortVideoDetailVideo:cbuShortVideoDetailVideo");
        dataMap.put("methodName", "execute");
        dataMap.put("params", JSON.toJSONString(params));

        mtopRequest.setData(ReflectUtil.convertMapToDataStr(dataMap));

        MtopBusiness mtopBusiness = MtopBusiness.build(Mtop.instance("INNER", AppUtil.getApplication()), mtopRequest);
        // The reply is parsed into VideoRecommendResponse, which is why the listeners above check
        // for that type.
        mtopBusiness.registerListener(listener).startRequest(VideoRecommendResponse.class);
    }

    /**
     * 获取本地缓存的key
     */
    private String getCacheKey(Map params) {
        // Appends offset, feedId, offerId, videoType, fromSource and navId in that fixed order
        // with no separator, skipping empty ones, and hashes the result with MD5. Example: offset
        // "0", feedId "12" and videoType "3" give "0123" before hashing. Other keys in params do
        // not affect the key. A non-String value for one of these keys throws ClassCastException.
        // Null params, or all six fields empty, give an empty string.
        if (params != null) {
            StringBuilder sb = new StringBuilder();
            String offset = (String) params.get("offset");
            if (!TextUtils.isEmpty(offset)) {
                sb.append(offset);
            }
            String msgId = (String) params.get("feedId");
            if (!TextUtils.isEmpty(msgId)) {
                sb.append(msgId);
            }
            String offerId = (String) params.get("offerId");
            if (!TextUtils.isEmpty(offerId)) {
                sb.append(offerId);
            }
            String videoType = (String) params.get("videoType");
            if (!TextUtils.isEmpty(videoType)) {
                sb.append(videoType);
            }
            String fromSource = (String) params.get("fromSource");
            if (!TextUtils.isEmpty(fromSource)) {
                sb.append(fromSource);
            }
            String navId = (String) params.get("navId");
            if (!TextUtils.isEmpty(navId)) {
                sb.append(navId);
            }
            if (!TextUtils.isEmpty(sb.toString())) {
                return MD5.getNewMD5(sb.toString());
            }
        }
        return "";
    }

    /**
     * Result callback for getVideoList; on a cache hit onSuccess is the only call, and on a miss
     * one of the two methods runs per network response.
     */
    public interface Callback<T> {
        void onSuccess(T data);

        void onFailed();
    }
}
