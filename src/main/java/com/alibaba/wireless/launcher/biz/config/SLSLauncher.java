/*
 * Configures the SLS log producer used by DLog with temporary credentials. init first applies
 * credentials cached from an earlier run so logging can start at once, then requests fresh ones
 * from the server. A successful response is applied and written back to the same cache for the
 * next start. Each applied config registers a new SLSLauncher as the producer callback, where an
 * unauthorized send result triggers another token request, so stale credentials are replaced
 * without a restart.
 */
package com.alibaba.wireless.launcher.biz.config;

import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.container.cache.ContainerCache;
import com.alibaba.wireless.core.util.Global;
import com.alibaba.wireless.dlog.DLog;
import com.alibaba.wireless.dlog.sls.SLSConfig;
import com.alibaba.wireless.dlog.sls.SLSData;
import com.alibaba.wireless.dlog.sls.SLSInfoRequest;
import com.alibaba.wireless.dlog.sls.SLSInfoResponse;
import com.alibaba.wireless.dlog.util.Util;
import com.alibaba.wireless.net.AliApiProxy;
import com.alibaba.wireless.net.NetDataListener;
import com.alibaba.wireless.net.NetResult;
import com.aliyun.sls.android.producer.LogProducerCallback;
import com.aliyun.sls.android.producer.LogProducerResult;

/**
 * ali log init.
 */

public class SLSLauncher implements LogProducerCallback {
    /**
     * SLS endpoint.
     */
    private static final String SLS_ENDPOINT = "https://cn-hangzhou.log.aliyuncs.com";

    /**
     * SLS project.
     */
    private static final String SLS_PROJECT = "wireless-app-log";

    /**
     * SLS logStore.
     */
    private static final String SLS_LOG_STORE = "1688android";


    /**
     * cache key of accessKeyId.
     */
    private static final String CACHE_KEY_ACCESS_KEY_ID = "AccessKeyId";

    /**
     * cache key of access key secret.
     */
    private static final String CACHE_KEY_ACCESS_KEY_SECRET = "AccessKeySecret";

    /**
     * cache key of security token.
     */
    private static final String CACHE_KEY_SECURITY_TOKEN = "SecurityToken";

    /**
     * cache suffix of SLS.
     */
    private static final String SLS_CACHE_SUFFIX = "SLS_CACHE_SUFFIX";

    /**
     * 初始化日志.
     */
    public static void init() {
        //先从cache设置sls config,快速完成配置
        setSlsWithCache();
        //再从服务端获取sls token.
        requestSlsToken();
    }

    /**
     * set sls config with cache.
     */
    private static void setSlsWithCache() {
        // The cache is namespaced by the SLS suffix; reads here and writes in requestSlsToken use
        // the same three keys.
        ContainerCache manager = new ContainerCache(SLS_CACHE_SUFFIX);
        String ak = (String) manager.getAsObject(CACHE_KEY_ACCESS_KEY_ID);
        String secret = (String) manager.getAsObject(CACHE_KEY_ACCESS_KEY_SECRET);
        String token = (String) manager.getAsObject(CACHE_KEY_SECURITY_TOKEN);
        // On a first run the cache is empty, so setSLSConfig does nothing and logging waits for
        // the network response.
        setSLSConfig(ak, secret, token);
    }

    /**
     * request sls token.
     */
    private static void requestSlsToken() {
        SLSInfoRequest request = new SLSInfoRequest();
        // The result arrives in the listener below; only its data-arrive callback does any work.
        AliApiProxy.getApiProxy().asyncApiCacheCall(request, SLSInfoResponse.class,
                new NetDataListener() {

                    @Override
                    public void onProgress(final String uuid, final int finished, final int total) {

                    }

                    @Override
                    public void onDataArrive(final NetResult result) {
                        Log.d("DLog", "SLS DataArrive");
                        // Any error code other than SUCCESS leaves the current config in place.
                        if ("SUCCESS".equals(result.errCode)) {
                            if (result != null && result.getData() != null) {
                                try {
                                    SLSInfoResponse response = (SLSInfoResponse) result.getData();
                                    // The payload is parsed twice: the response data is a JSON
                                    // object whose result field is itself a JSON string holding
                                    // the credentials.
                                    JSONObject response2 = JSON.parseObject(response.getData());
                                    String str = response2.getString("result");
                                    SLSData data = JSON.parseObject(str, SLSData.class);
                                    String accessKeyId = data.getAccessKeyId();
                                    String accessKeySecret = data.getAccessKeySecret();
                                    String securityToken = data.getSecurityToken();
                                    // Caching happens after the values are applied, so the next
                                    // init starts from these credentials.
                                    setSLSConfig(accessKeyId, accessKeySecret, securityToken);
                                    ContainerCache manager = new ContainerCache(SLS_CACHE_SUFFIX);
                                    manager.put(CACHE_KEY_ACCESS_KEY_ID, accessKeyId);
                                    manager.put(CACHE_KEY_ACCESS_KEY_SECRET, accessKeySecret);
                                    manager.put(CACHE_KEY_SECURITY_TOKEN, securityToken);
                                } catch (JSONException e) {
                                    Log.e("DLog", "error", e);
                                } catch (NullPointerException e) {
                                    Log.e("DLog", "error", e);
                                }
                            }
                        }
                    }
                });
    }

    /**
     * set sls config.
     * @param accessKeyId accessKeyId
     * @param accessKeySecret accessKeySecret
     * @param securityToken securityToken
     */
    private static void setSLSConfig(String accessKeyId, String accessKeySecret, String securityToken) {
        // All three values must be non-empty; otherwise the call does nothing and the producer
        // keeps its previous settings.
        if (!TextUtils.isEmpty(accessKeyId)
                && !TextUtils.isEmpty(accessKeySecret)
                && !TextUtils.isEmpty(securityToken)) {
            SLSConfig config = new SLSConfig();
            config.setEndPoint(SLS_ENDPOINT);
            config.setProject(SLS_PROJECT);
            config.setLogStore(SLS_LOG_STORE);
            config.setAccessKeyId(accessKeyId);
            config.setAccessKeySecret(accessKeySecret);
            config.setSecurityToken(securityToken);
            // Each config gets a fresh callback instance; the class holds no instance state, so
            // every instance behaves the same.
            config.setLogProducerCallback(new SLSLauncher());
            DLog.setSLSConfig(config);
        }
    }

    @Override
    public void onCall(int resultCode, String reqId, String errorMessage, int rawLength, int compressedLength) {

        // An unauthorized send result starts a new token request, whose response applies and
        // caches fresh credentials; each such result starts a separate request.
        if (LogProducerResult.fromInt(resultCode) == LogProducerResult.LOG_PRODUCER_SEND_UNAUTHORIZED) {
            requestSlsToken();
        }


        // Send results are logged only in debug builds, giving the result name, request id, error
        // message, and raw and compressed sizes.
        if (Global.isDebug()) {
            Util.e(String.format("%s %s %s %s %s%n", LogProducerResult.fromInt(resultCode), reqId, errorMessage, rawLength, compressedLength));
        }
    }
}
