/*
 * Loads data for page components through their own MTOP API, backed by a process-wide in-memory
 * cache keyed by the request parameters. On a cache miss, the component is bound when the response
 * arrives. On a hit, the cached JSON is bound at once through Handler_, and the response only
 * refreshes the cache, so new data appears the next time that component is loaded. Both paths
 * record whether the cache was hit.
 */
package com.alibaba.wireless.video.shortvideo.frame;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.Util.MD5;
import com.alibaba.wireless.mvvm.support.mtop.POJOResponse;
import com.alibaba.wireless.roc.binding.DataBindingManager;
import com.alibaba.wireless.roc.component.RocComponent;
import com.alibaba.wireless.roc.component.page.PageComponent;
import com.alibaba.wireless.util.AliSettings;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.util.Handler_;
import com.alibaba.wireless.video.performance.PerformanceTrack;
import com.alibaba.wireless.weex.module.stream.AliWeexMtopApi;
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

public class VideoDataBindingManager extends DataBindingManager {

    /**
     * Static, so cached data outlives a single page. Keys are the MD5 strings from getCacheKey and
     * values are JSON strings.
     */
    private static Map<String, String> cacheMap = new ConcurrentHashMap<>();

    public VideoDataBindingManager(PageComponent pageComponent) {
        super(pageComponent);
    }

    @Override
    protected void sendOtherRequest(AliWeexMtopApi api, final RocComponent rocComponentDO) {
        final String cacheKey = getCacheKey(api);
        // A request with none of the key parameters always takes the network path, and so does a
        // key with nothing cached yet.
        if (TextUtils.isEmpty(cacheKey) || TextUtils.isEmpty(cacheMap.get(cacheKey))) {
            getDataFromNet(api, new IRemoteBaseListener() {
                @Override
                public void onSuccess(int requestType, MtopResponse mtopResponse, BaseOutDo baseOutDo, Object requestContext) {
                    try {
                        if (!(baseOutDo instanceof POJOResponse)) {
                            return;
                        }
                        JSONObject jsonObject = ((POJOResponse) baseOutDo).getData();
                        if (jsonObject != null) {
                            // An empty JSON object hides the component and is not cached, so the
                            // next load asks the network again.
                            if (jsonObject.isEmpty()) {
                                /**
                                 * 接口数据为空,隐藏该组件
                                 */
                                rocComponentDO.bindVisible(false);
                                return;
                            }
                            // Non-empty data makes the component visible, binds it as a JSON
                            // string and stores that string for later hits.
                            rocComponentDO.bindVisible(true);
                            String dataStr = jsonObject.toJSONString();
                            if (!TextUtils.isEmpty(dataStr)) {
                                rocComponentDO.bindData(dataStr);
                                /**
                                 * 储存从接口拉取的数据
                                 */
                                cacheMap.put(cacheKey, dataStr);
                            }
                        }
                    } catch (Exception e) {
                        // Any exception while binding is only printed.
                        e.printStackTrace();
                    }
                }

                // Errors are ignored: the component is neither bound nor hidden, and the cache is
                // left as it was.
                @Override
                public void onError(int requestType, MtopResponse mtopResponse, Object requestContext) {

                }

                @Override
                public void onSystemError(int requestType, MtopResponse mtopResponse, Object requestContext) {

                }
            });
            PerformanceTrack.trackComponentDataApiHitCache(false);
        } else {
            /**
             * 先用缓存数据渲染,再异步请求接口刷新缓存
             */
            Handler_.getInstance().post(new Runnable() {
                @Override
                public void run() {
                    rocComponentDO.bindVisible(true);
                    rocComponentDO.bindData(cacheMap.get(cacheKey));
                }
            });

            getDataFromNet(api, new IRemoteBaseListener() {
                @Override
                public void onSuccess(int requestType, MtopResponse mtopResponse, BaseOutDo baseOutDo, Object requestContext) {
                    // The refresh never rebinds the component; it only replaces the cached string.
                    // An empty object is stored as well, since it serializes to "{}".
                    if (!(baseOutDo instanceof POJOResponse)) {
                        return;
                    }
                    JSONObject jsonObject = ((POJOResponse) baseOutDo).getData();
                    if (jsonObject != null) {
                        String dataStr = jsonObject.toJSONString();
                        if (!TextUtils.isEmpty(dataStr)) {
                            /**
                             * 储存从接口拉取的数据
                             */
                            cacheMap.put(cacheKey, dataStr);
                        }
                    }
                }

                // A failed refresh keeps the old cached value.
                @Override
                public void onError(int requestType, MtopResponse mtopResponse, Object requestContext) {

                }

                @Override
                public void onSystemError(int requestType, MtopResponse mtopResponse, Object requestContext) {

                }
            });
            PerformanceTrack.trackComponentDataApiHitCache(true);
        }
    }

    private void getDataFromNet(AliWeexMtopApi api, IRemoteBaseListener listener) {
        // Builds the request from the API's name, version and ecode flag.
        MtopRequest request = new MtopRequest();
        request.setApiName(api.API_NAME);
        request.setVersion(api.VERSION);
        request.setNeedEcode(api.NEED_ECODE);
        Map<String, String> map = new HashMap<String, String>();
        // AliWeexMtopApi is itself the parameter map, so all its entries become request data.
        // "isGray" is then set to the string form of TAO_SDK_DEBUG, for example "true", which
        // replaces any entry of that name.
        map.putAll(api);
        map.put("isGray", "" + AliSettings.TAO_SDK_DEBUG);
        request.setData(ReflectUtil.convertMapToDataStr(map));
        // The request goes out on the MTOP instance named "INNER", and its response is parsed as
        // POJOResponse, the type both listeners check for.
        MtopBusiness.build(Mtop.instance("INNER", AppUtil.getApplication()), request).registerListener(listener).startRequest(POJOResponse.class);
    }

    /**
     * The key is the non-empty values of cid, feedId, offerId, videoType, fromSource and navId
     * joined in that order with no separator, prefixed with the API name when any is set, then
     * hashed with MD5.
     */
    private String getCacheKey(Map<String, String> requestParam) {
        if (requestParam != null) {
            StringBuilder sb = new StringBuilder();
            String cid = requestParam.get("cid");
            if (!TextUtils.isEmpty(cid)) {
                sb.append(cid);
            }
            String feedId = requestParam.get("feedId");
            if (!TextUtils.isEmpty(feedId)) {
                sb.append(feedId);
            }
            String offerId = requestParam.get("offerId");
            if (!TextUtils.isEmpty(offerId)) {
                sb.append(offerId);
            }
            String videoType = requestParam.get("videoType");
            if (!TextUtils.isEmpty(videoType)) {
                sb.append(videoType);
            }
            String fromSource = requestParam.get("fromSource");
            if (!TextUtils.isEmpty(fromSource)) {
                sb.append(fromSource);
            }
            String navId = requestParam.get("navId");
            if (!TextUtils.isEmpty(navId)) {
                sb.append(navId);
            }
            // For example, cid "1" and feedId "2" with API name "a.b" build "a.b|12" before
            // hashing. If all six values are empty, the builder stays empty and "" is returned,
            // which sendOtherRequest treats as a miss.
            if (sb.length() > 0 && requestParam instanceof AliWeexMtopApi) {
                sb.insert(0, ((AliWeexMtopApi) requestParam).API_NAME + "|");
            }
            if (!TextUtils.isEmpty(sb.toString())) {
                return MD5.getNewMD5(sb.toString());
            }
        }
        return "";
    }
}
