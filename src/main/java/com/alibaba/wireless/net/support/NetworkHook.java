/*
 * Routes network calls through plugins looked up by name in PluginMgr, so that a cached or
 * built-in response can stand in for a network call and fetched results can be offered back for
 * caching. hookNetworkRequest first asks the plugin for a cached NetResult. It keeps that result
 * only if checkResult passes and evicts it otherwise. For a DefPlugin it then falls back to
 * built-in bytes, which are parsed into the request's output class. hookNetworkResult stores a
 * result through the same plugin only when it passes checkResult, so reading and writing share one
 * test of a usable result. Errors are rethrown in debug builds and become null or false otherwise.
 */
package com.alibaba.wireless.net.support;

import com.alibaba.wireless.core.util.Global;
import com.alibaba.wireless.mx.interceptor.InterceptorCenter;
import com.alibaba.wireless.mx.plugin.AMPlugin;
import com.alibaba.wireless.mx.plugin.DefPlugin;
import com.alibaba.wireless.mx.plugin.PluginMgr;
import com.alibaba.wireless.net.NetRequest;
import com.alibaba.wireless.net.NetResult;
import com.alibaba.wireless.net.support.parser.ResponseDataParserSupport;
import com.alibaba.wireless.utils.ResLogger;

import mtopsdk.mtop.domain.MtopResponse;

public class NetworkHook {
    /**
     * Returns null when no plugin is registered under pluginName, the cache misses or fails
     * checkResult, and no built-in bytes exist.
     */
    public static NetResult hookNetworkRequest(String pluginName, String apiName, NetRequest request, boolean fromIndexPage) {
        try {
            AMPlugin plugin = getPlugin(pluginName);
            if (plugin != null) {
                // 查询缓存
                Object result = plugin.getCache(apiName,fromIndexPage, request.getOutputClass());
                // The instanceof test also rejects null, and a cached object of any other type is
                // neither returned nor evicted.
                if (result != null && result instanceof NetResult) {
                    NetResult netResult = (NetResult) result;
                    // An entry that fails checkResult is removed so later lookups for apiName
                    // don't hit it again, and the flow falls through to built-in data.
                    if (checkResult(netResult)) {
                        return netResult;
                    } else {
                        // 清除缓存
                        plugin.removeCache(apiName);
                    }
                }
                // 查询内置缓存
                if (plugin instanceof DefPlugin) {
                    // Built-in data is consulted only for DefPlugin instances, and an empty array
                    // counts the same as none.
                    byte[] data = ((DefPlugin) plugin).getBuildInCache(request);
                    if (data != null && data.length > 0) {
                        ResLogger.d("plugin : " + pluginName + " , 使用内置数据");
                        NetResult netResult = new NetResult();
                        netResult.setBytedata(data);
                        // The built-in result is marked with response code 304, the HTTP
                        // not-modified code, and given a success error code so it looks like a
                        // successful call.
                        netResult.setResponseCode(304);
                        if (data == null || data.length == 0) {
                            return null;
                        }
                        // A parse failure leaves data null here rather than throwing, because the
                        // parser logs and swallows it.
                        netResult.data = ResponseDataParserSupport.instance().syncPaser(data, request.getOutputClass());
                        netResult.setErrCode("SUCCESS");
                        netResult.setErrDescription("调用成功");
                        return netResult;
                    }
                }
            }
        } catch (Throwable e) {
            // Throwable is rethrown only in debug builds so problems surface during development,
            // while release builds return null as if nothing was cached.
            if (Global.isDebug()) {
                throw e;
            } else {
                return null;
            }
        }
        return null;
    }

    /**
     * A result is usable only when it is non-null, has parsed data, reports API success and still
     * holds a non-empty raw byte array; for example, a successful result whose bytedata is empty
     * fails.
     */
    private static boolean checkResult(NetResult result) {
        if(result!=null
                &&result.getData()!=null
                &&result.isApiSuccess()
                &&result.bytedata!=null
                &&result.bytedata.length>0){
            return true;
        }
        return false;
    }

    /**
     * Returns the plugin's putCache answer, or false when the result fails checkResult or no
     * plugin named pluginName exists, so failed responses don't reach the cache through this hook.
     */
    public static boolean hookNetworkResult(String pluginName, NetResult netResult, String apiName) {
        try {
            if(checkResult(netResult)){
                AMPlugin plugin = getPlugin(pluginName);
                if (plugin != null){
                    // 处理完成后的操作
                    return plugin.putCache(apiName,netResult);
                }
            }
        } catch (Throwable e) {
            if (Global.isDebug()) {
                throw e;
            } else {
                return false;
            }
        }

        return false;
    }

    /**
     * Asks the plugin registered as "NetPlugin" for a CDN-backed result for this request and
     * response; a missing plugin, a non-NetResult answer or any Throwable gives null, in debug
     * builds too, unlike the two hooks above.
     */
    public static NetResult updateCDNConfig(NetRequest request, MtopResponse mtopResponse) {
        try {
            AMPlugin plugin = getPlugin("NetPlugin");
            if (plugin != null) {
                Object result = plugin.getCacheFromCDN(request,mtopResponse);
                if (result instanceof NetResult) {
                    return (NetResult) result;
                }
            }
        }catch (Throwable e){
            return null;
        }
        return null;
    }

    /**
     * Returns whatever the shared InterceptorCenter yields for the request; no plugin lookup
     * happens here.
     */
    public static String checkPluginByNetwork(NetRequest request){
        return InterceptorCenter.getInstance().interceptMtop(request);
    }

    /**
     * Single lookup point for every hook; callers treat a null return as no plugin and skip
     * caching.
     */
    private static AMPlugin getPlugin(String pluginName) {
        return PluginMgr.getInstance().getPlugin(pluginName);
    }
}
