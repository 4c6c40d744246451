/*
 * Adds response caching and failure recovery to network requests. interceptMtop reads a
 * dataStrategy rule from a request's data params and marks the request to use cached data before
 * the network call or after it fails. putCache and getCache store responses in one ContainerCache
 * and rebuild successful NetResults from the stored bytes. getCacheFromCDN saves per-API recovery
 * settings from successful responses in a second cache, and on a failed response it loads a
 * replacement body from a CDN address built from those settings. Both caches exist only once
 * start() has run; before that, putCache, getCache and removeCache return false or null.
 */
package com.alibaba.wireless.container.cache;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.mtl.appmonitor.AppMonitor;
import com.alibaba.wireless.container.cache.model.CDNRecoverDo;
import com.alibaba.wireless.container.cache.model.DataStrategyDO;
import com.alibaba.wireless.container.cache.network.HttpLoader;
import com.alibaba.wireless.container.cache.util.CDNRecoverUtil;
import com.alibaba.wireless.container.cache.util.RequestDoUtil;
import com.alibaba.wireless.mx.plugin.AMPlugin;
import com.alibaba.wireless.mx.plugin.PluginContext;
import com.alibaba.wireless.net.NetRequest;
import com.alibaba.wireless.net.NetResult;
import com.alibaba.wireless.net.support.MtopUtil;
import com.alibaba.wireless.net.support.etag.AliEtagRequest;
import com.alibaba.wireless.util.AppUtil;

import java.util.List;
import java.util.Map;

import mtopsdk.mtop.domain.MtopResponse;

public class NetPlugin extends AMPlugin {
    /**
     * 是否Inited
     */
    private boolean mInited = false;

    public static final String NAME = "NetPlugin";
    public static final String DATA_STRATEGY = "dataStrategy"; //normal eg:other
    public static final String HIT_PARAM = "hitParam";
    public static final String MISS_PARAM = "missParam";

    //mtop降级
    public static final String MTOP_RECOVERY = "MtopRecovery";
    public static final String MTOP_RECOVERY_BY_CDN = "CDNRecovery";
    public static final String MTOP_RECOVERY_BY_CLIENT = "ClientRecovery";

    //服务接口读取结果缓存
    public static String NetPluginBizGroup = "microsupply.configcenter.settings";
    public static String NetPluginDataKey = "microsupply_code_switch";

    /**
     * Main cache; a NetResult is stored only as its bytedata, which getCache(key, force, clazz)
     * later turns back into a result.
     */
    private ContainerCache mCache;

    /**
     * Per-API recovery settings: the config string under "api_version" and the list of recovery
     * parameter names under a key built from the config's paramConfig.
     */
    private ContainerCache mCDNRecoverCache;

    /**
     * While false, getCacheFromCDN returns null without touching either cache.
     */
    private boolean cdnRecoveryOpen = false;

    @Override
    public void start() {
        if (!mInited) {
            mCache = new ContainerCache(NAME);
            // The recovery cache is named NAME plus "CDNRecovery", so its name differs from the
            // main cache's.
            mCDNRecoverCache = new ContainerCache(NAME + "CDNRecovery");
        }
    }

    @Override
    public boolean putCache(String key, Object data) {
        if (data instanceof NetResult) {
            return mCache != null && mCache.put(key, ((NetResult) data).bytedata);
        } else {
            return mCache != null && mCache.put(key, data);
        }
    }

    @Override
    public Object getCache(String key, boolean force, Class clazz) {
        Object cacheData = getCache(key);
        // A non-empty byte array is wrapped into a successful NetResult with code 200; anything
        // else, including an empty array or null, is returned as it was read.
        if (cacheData instanceof byte[] && ((byte[]) cacheData).length != 0) {
            NetResult result = new NetResult();
            result.setBytedata((byte[]) cacheData);
            result.setResponseCode(200);

            // If parsing into clazz fails, the result still reports SUCCESS and carries the raw
            // bytes, but data is not assigned.
            try {
                result.data = JSON.parseObject((byte[]) cacheData, clazz);
            } catch (Throwable e) {

            }
            result.setErrCode("SUCCESS");
            result.setErrDescription("调用成功");

            // Each rebuilt result counts as one client-side recovery.
            AppMonitor.Counter.commit(MTOP_RECOVERY, MTOP_RECOVERY_BY_CLIENT, 1.0);
            return result;
        }

        return cacheData;
    }

    @Override
    public Object getCacheFromCDN(NetRequest request, MtopResponse response) {

        if (!cdnRecoveryOpen) {
            return null;
        }

        NetResult netResult = null;
        // A successful response only refreshes the stored recovery settings; netResult stays null
        // on this path.
        if (response.isApiSuccess()) {

            String config = CDNRecoverUtil.getBasicConfig(response);
            CDNRecoverDo cdnRecoverDo = JSON.parseObject(config, CDNRecoverDo.class);
            if (cdnRecoverDo != null) {
                // Settings are keyed by api and version joined with an underscore, e.g. api "a.b"
                // with v "1.0" gives "a.b_1.0".
                String apiKey = response.getApi() + "_" + response.getV();
                String apiParamKey = CDNRecoverUtil.getAPIConfigKey(cdnRecoverDo.paramConfig, request, response);
                if (mCDNRecoverCache != null) {
                    mCDNRecoverCache.put(apiKey, config);
                    mCDNRecoverCache.put(apiParamKey, cdnRecoverDo.recoveryParams);
                }
            }
        } else {
            // On failure, the settings saved by an earlier successful call to the same api and
            // version drive the fallback; if no config object results, nothing is fetched and null
            // is returned.
            String apiKey = response.getApi() + "_" + response.getV();
            String apiConfig = (String) mCDNRecoverCache.getAsObject(apiKey);

            CDNRecoverDo cdnRecoverDo = JSON.parseObject(apiConfig, CDNRecoverDo.class);
            if (cdnRecoverDo != null && mCDNRecoverCache != null) {
                String apiParamKey = CDNRecoverUtil.getAPIConfigKey(cdnRecoverDo.paramConfig, request, response);
                List<String> paramNames = (List<String>) mCDNRecoverCache.getAsObject(apiParamKey);
                String paramKV = CDNRecoverUtil.getParamsAsKV(paramNames, request.getRequestDO());

                // The CDN address is cdnUrl, then the MD5 of "serviceName_params_android_version",
                // then cdnSuffix.
                String cdnUrl = cdnRecoverDo.serviceName + "_" + paramKV + "_android_" + AppUtil.getVersionName();
                String cdnKey = cdnRecoverDo.cdnUrl + CDNRecoverUtil.getMD5(cdnUrl) + cdnRecoverDo.cdnSuffix;

                String cdnResult = new HttpLoader().syncLoad(cdnKey);

                // An empty body leaves netResult null.
                if (!TextUtils.isEmpty(cdnResult)) {
                    netResult = new NetResult();
                    netResult.setResponseCode(200);

                    try {
                        // The CDN body is wrapped under a "data" key, stored as bytes and parsed
                        // into the request's output class; a parse failure still yields a SUCCESS
                        // result with code 200.
                        JSONObject obj = new JSONObject();
                        obj.put("data", JSON.parseObject(cdnResult));
                        netResult.setBytedata(obj.toJSONString().getBytes());
                        netResult.data = JSON.parseObject(obj.toJSONString(), request.getOutputClass());
                    } catch (Throwable t) {

                    }
                    netResult.setErrCode("SUCCESS");
                    netResult.setErrDescription("调用成功");

                    // The log records the unhashed address text and the raw body.
                    JSONObject logObj = new JSONObject();
                    logObj.put("apiInfo", cdnUrl);
                    logObj.put("result", cdnResult);

                    AppMonitor.Counter.commit(MTOP_RECOVERY, MTOP_RECOVERY_BY_CDN, logObj.toJSONString(), 1.0);
                }

            }
        }
        return netResult;
    }

    @Override
    public Object getCache(String key) {
        return mCache != null ? mCache.getAsObject(key) : null;
    }

    @Override
    public Object getCache(String cacheKey, boolean ignoreTime) {
        // ignoreTime has no effect here.
        return getCache(cacheKey);
    }


    @Override
    public boolean removeCache(String key) {
        return mCache != null && mCache.remove(key);
    }

    @Override
    public byte[] getBuildInCache(String key) {
        // There is no built-in data, so the result is always an empty array.
        return new byte[0];
    }

    @Override
    public long size() {
        // Reports 0 whatever the caches hold.
        return 0;
    }

    @Override
    public String interceptMtop(Object... args) {
        // An empty name means the plugin takes no part in this request; getName() is returned once
        // any cache flag is set.
        String name = "";

        if (args != null && args.length > 0 && args[0] instanceof NetRequest) {
            NetRequest request = (NetRequest) args[0];

            Object requestDO = request.getRequestDO();

            Map<String, String> paramsFromMtop = MtopUtil.parseDataParams(request.getRequestDO());
            if (paramsFromMtop != null) {
                try {
                    if (paramsFromMtop.containsKey(DATA_STRATEGY)) {
                        String dataStr = paramsFromMtop.get(DATA_STRATEGY);

                        if (!TextUtils.isEmpty(dataStr)) {
                            DataStrategyDO dataStrategyDO = JSON.parseObject(dataStr, DataStrategyDO.class);

                            DataStrategyDO.Params params = dataStrategyDO.useCacheAfterNetRequestFail;
                            // A rule applies when paramValid is false for missParam and true for
                            // hitParam on the request's data.
                            if (dataStrategyDO != null && params != null
                                    && !RequestDoUtil.paramValid(requestDO, params.missParam)
                                    && RequestDoUtil.paramValid(requestDO, params.hitParam)) {

                                request.setUseCacheAfterNetRequestFail(true);
                                name = getName();
                            }

                            // The two rules are checked separately, so both flags can be set on
                            // one request.
                            params = dataStrategyDO.useCacheBeforeNetRequest;
                            if (dataStrategyDO != null && params != null
                                    && !RequestDoUtil.paramValid(requestDO, params.missParam)
                                    && RequestDoUtil.paramValid(requestDO, params.hitParam)) {

                                request.setUseCacheBeforeNetRequest(true);
                                name = getName();
                            }
                        }
                    }
                } catch (Throwable throwable) {
                    // A malformed strategy loses only the flags not yet set, and the request still
                    // goes ahead.
                    throwable.printStackTrace();
                }
            }

            // etag tt预埋逻辑
            if (requestDO instanceof AliEtagRequest) {
                request.setUseCacheAfterNetRequestFail(true);
                name = getName();
            }

        }

        return name;
    }

    @Override
    public boolean intercept(String name, Object... args) {
        // Returns false for every name.
        return false;
    }

    @Override
    public void resetContext(PluginContext context) {

    }

    @Override
    public boolean isEnable() {
        return true;
    }

    @Override
    public void setEnable(boolean enable) {

    }

    @Override
    public String getName() {
        return NAME;
    }

    @Override
    public void lazyInit() {

    }

    @Override
    public void clear() {
        // Only the main cache is emptied; the CDN recovery settings are kept.
        if (mCache != null) {
            mCache.clear();
        }
    }
}
