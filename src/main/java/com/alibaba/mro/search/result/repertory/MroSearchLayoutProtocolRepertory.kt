/*
 * Builds the MTOP request for MRO search layouts from the options map, and caches layout data
 * under a key derived from the request's param JSON. A "search" request skips the cache and stamps
 * its response with that key, while other requests look the key up in MemCache first. The key
 * drops the request type and the center coordinates, so a later request whose other params match a
 * search request gets the same key.
 */
package com.alibaba.mro.search.result.repertory

import android.text.TextUtils
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.alibaba.mro.search.resultv2.repertory.MroSearchMtopRequest
import com.alibaba.wireless.Util.MD5
import com.alibaba.wireless.core.util.Global
import com.alibaba.wireless.cybertron.adapter.LayoutProtocolResponse
import com.alibaba.wireless.cybertron.model.LayoutProtocolDO
import com.alibaba.wireless.net.NetRequest
import com.alibaba.wireless.roc.cache.MemCache
import com.alibaba.wireless.search.dynamic.repertory.SearchLayoutProtocolRepertory
import com.alibaba.wireless.user.LoginStorage
import mtopsdk.mtop.domain.IMTOPDataObject

class MroSearchLayoutProtocolRepertory : SearchLayoutProtocolRepertory() {

  override fun getMtopRequestData(): IMTOPDataObject {
    val mtopRequest = MroSearchMtopRequest()
    val param = mutableMapOf<String, String?>()
    // With no options, the request is returned bare, with no param, no scene names and no gray
    // flag.
    if (!options.isNullOrEmpty()) {
      param.putAll(options)
      mtopRequest.param = param["param"]

      // A "search" request gets both a parent and a child scene name, while every other request
      // gets only the parent one. The param is decoded as parseParamJSON decodes it, which also
      // takes JSON encoded as a JSON string, and a missing param gets only the parent one.
      if (mtopRequest.param?.let { JSON.parseObject(JSONObject.parseObject(it, String::class.java)) }?.get("request") == "search") {
        mtopRequest.parentSceneName = "chimera_46548"
        mtopRequest.childSceneName = "chimera_46513"
      } else {
        mtopRequest.parentSceneName = "chimera_46513"
      }
      mtopRequest.isGray =  Global.isGray()
      return mtopRequest
    }
    return mtopRequest
  }

  override fun getDataFromCache(netRequest: NetRequest): LayoutProtocolDO? {
    val param = parseParamJSON(netRequest)

    //非切换排序、筛选不走缓存
    if ("search" != param.get("request")) {
      // This is the same key that setPrefetchPageCacheKey stamps on a search response with
      // matching params.
      val key = generateCacheKey(netRequest)
      if (key != null) {
        val data = MemCache.getInstance().getCache(key)
        // Only a String entry is used and parsed as LayoutProtocolDO; a miss or any other type
        // falls through to null.
        if (data is String) {
          val response = JSON.parseObject(data, LayoutProtocolDO::class.java)
          return response
        }
      }
    }
    return null
  }

  override fun setPrefetchPageCacheKey(netRequest: NetRequest, response: LayoutProtocolResponse?) {
    if ("search" == parseParamJSON(netRequest).getString("request") && response != null && response.data != null) {
      val key = generateCacheKey(netRequest)
      response.data.prefetchPageDataCacheKey = key
    }
  }

  private fun generateCacheKey(netRequest: NetRequest): String {
    var result = ""
    // Any other request type yields an empty key.
    if (netRequest.requestDO is MroSearchMtopRequest) {
      val param = parseParamJSON(netRequest)

      // Location and request type never affect the key: {q:a, request:search, centerLati:1} leaves
      // {q:a}.
      if(param.containsKey("centerLati")){
        param.remove("centerLati")
      }
      if(param.containsKey("centerLongi")){
        param.remove("centerLongi")
      }
      if(param.containsKey("request")){
        param.remove("request")
      }
      val paramJson = JSON.toJSONString(param)
      val keyBuilder = StringBuilder()

      // A logged-in sid makes keys per user: sid S hashes S|{"q":"a"}.
      if (!TextUtils.isEmpty(LoginStorage.getInstance().sid)) {
        keyBuilder.append(LoginStorage.getInstance().sid).append("|")
      }
      keyBuilder.append(paramJson)
      result = MD5.getNewMD5(keyBuilder.toString())
    }
    return result
  }

  private fun parseParamJSON(netRequest: NetRequest): JSONObject {
    // The cast throws unless requestDO is a MroSearchMtopRequest; param is decoded twice, first to
    // a String and then to a JSONObject.
    val request = netRequest.requestDO as MroSearchMtopRequest
    val map = JSONObject.parseObject(request.param, String::class.java)
    return JSON.parseObject(map)
  }
}
