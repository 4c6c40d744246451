/*
 * Builds the MTOP request for search layout protocols and adds an in-memory cache for layout
 * responses. getMtopRequestData picks the nested or single layout API from the request field of
 * the decoded param. getDataFromCache reads MemCache only for non-search requests, and
 * setPrefetchPageCacheKey stamps search responses with a key. Both get that key from
 * generateCacheKey, which hashes the param without its volatile fields, so a search request and a
 * non-search request that differ only in those fields share one key. Every path decodes param
 * through parseParamJSON, which needs requestDO to be a MroSearchMtopRequest.
 */
package com.alibaba.mro.search.resultv2.repertory

import android.text.TextUtils
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.alibaba.wireless.Util.MD5
import com.alibaba.wireless.core.util.Global
import com.alibaba.wireless.cybertron.adapter.LayoutProtocolResponse
import com.alibaba.wireless.cybertron.model.LayoutProtocolDO
import com.alibaba.wireless.net.NetRequest
import com.alibaba.wireless.roc.cache.MemCache
import com.alibaba.wireless.search.dynamic.repertory.SearchLayoutProtocolRepertory
import com.alibaba.wireless.user.LoginStorage
import mtopsdk.mtop.domain.IMTOPDataObject

/**
 * Mro 搜索定制化LayoutProtocolRepertory： 增加本地缓存
 */
class MroSearchLayoutProtocolRepertory : SearchLayoutProtocolRepertory() {

    override fun getMtopRequestData(): IMTOPDataObject {
        val mroSearchMtopRequest = MroSearchMtopRequest()
        // Every options entry is copied, but only the param value reaches the request; with null
        // or empty options the request is returned with no API name, scene or gray flag set here.
        val objMap: MutableMap<String, String> = HashMap(4)
        options?.let { options ->
            if (options.isNotEmpty()) {
                objMap.putAll(options)
                mroSearchMtopRequest.param = objMap["param"]

                // A "search" request fetches nested parent and child layouts, any other value a
                // single layout; param holds JSON encoded as a JSON string, so it is decoded twice,
                // and a missing param takes the single layout path.
                if ("search" == mroSearchMtopRequest.param?.let {
                        JSON.parseObject(JSONObject.parseObject(it, String::class.java))
                    }?.get("request")) {
                    mroSearchMtopRequest.setAPI_NAME("mtop.alibaba.tangping.getNestLayoutProtocols")
                    mroSearchMtopRequest.parentSceneName = "pegasus_453851"
                    mroSearchMtopRequest.childSceneName = "pegasus_453883"
                } else {
                    mroSearchMtopRequest.setAPI_NAME("mtop.alibaba.tangping.getLayoutProtocols")
                    mroSearchMtopRequest.sceneName = "pegasus_453883"
                }
                mroSearchMtopRequest.isGray = Global.isGray()
            }
        }

        return mroSearchMtopRequest
    }

    override fun getDataFromCache(request: NetRequest): LayoutProtocolDO? {
        // 找到对应的cache
        return if ("search" != parseParamJSON(request)["request"]) {
            val cacheKey = generateCacheKey(request)
            cacheKey?.let {
                val cache = MemCache.getInstance().getCache(cacheKey)
                if (cache is String) {
                    JSON.parseObject(cache, LayoutProtocolDO::class.java)
                } else null
            }
        } else null
    }

    /**
     * 去掉无关参数，根据参数生成唯一键
     */
    private fun generateCacheKey(request: NetRequest): String? {
        // Location coordinates, the request type and the rendering flags are stripped before
        // hashing, so requests that differ only in these fields share one entry. Removing keys
        // does not touch the request, because parseParamJSON builds a new object on every call.
        if (request.requestDO is MroSearchMtopRequest) {
            val jsonObject = parseParamJSON(request)
            jsonObject.let{
                if (it.containsKey("centerLati")) it.remove("centerLati")
                if (it.containsKey("centerLongi")) it.remove("centerLongi")
                if (it.containsKey("request")) it.remove("request")
                if (it.containsKey("fromChimera"))it.remove("fromChimera")
                if (it.containsKey("adapterRoc")) it.remove("adapterRoc")
                if (it.containsKey("isRenderData")) it.remove("isRenderData")
                if (it.containsKey("renderDynamicData")) it.remove("renderDynamicData")
                if (it.containsKey("verticalProductFlag")) it.remove("verticalProductFlag")
            }
            val param = JSON.toJSONString(jsonObject)
            val sb = StringBuilder()
            // A non-empty session id is prefixed, which makes keys per user: sid abc with param
            // {"q":"x"} hashes abc|{"q":"x"}, while a logged-out user hashes the bare JSON.
            if (!TextUtils.isEmpty(LoginStorage.getInstance().sid)) {
                sb.append(LoginStorage.getInstance().sid).append("|")
            }
            return MD5.getNewMD5(sb.append(param).toString())
        }
        return ""
    }

    override fun setPrefetchPageCacheKey(request: NetRequest, response: LayoutProtocolResponse?) {
        // Only search requests with non-null response data get the key. It equals the key that
        // getDataFromCache computes for a non-search request with the same remaining params.
        if ("search" == parseParamJSON(request).getString("request") && response != null && response.data != null) {
            response.data.prefetchPageDataCacheKey = generateCacheKey(request)
        }
    }

    /**
     * param is a JSON string whose content is itself JSON, so it is read first as a String and
     * then as an object. The cast fails if requestDO is of another type.
     */
    private fun parseParamJSON(request: NetRequest): JSONObject =
        JSON.parseObject(
            JSONObject.parseObject(
                (request.requestDO as MroSearchMtopRequest).param,
                String::class.java
            ),
        )

}
