package com.taobao.message.container.config.adapter.impl

import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONArray
import com.alibaba.fastjson.JSONObject
import com.taobao.message.chat.util.RemoteUtil
import com.taobao.message.container.config.adapter.IRemoteFetcher
import com.taobao.message.container.config.adapter.OpenPointProcessor
import com.taobao.message.container.config.json2Map
import com.taobao.message.container.config.model.ResourceModel
import com.taobao.message.container.config.model.ResourceRequest
import com.taobao.message.container.config.model.Scene
import io.reactivex.Observable

/**
 * The page config module's adapters: the server fetch of page configs and the open point run
 * before they are stored.
 */
object PageConfigAdapter {

    const val API_FETCH = "mtop.taobao.wireless.amp2.im.pageconfig.get"
    const val API_PREFETCH = "mtop.taobao.wireless.amp2.im.pageconfig.prefetch"

    /**
     * Asks the gateway for the scenes' resources; the reply's "result" lists each resource with its
     * scene fields (aScene, dScene, ext), resAddress, resJson, identity, version and expireTime.
     */
    class RemoteFetcher(private val identifier: String) : IRemoteFetcher {

        override fun fetchResource(request: ResourceRequest): Observable<List<ResourceModel>> = fetch(API_FETCH, request)

        override fun preFetchResource(request: ResourceRequest): Observable<List<ResourceModel>> = fetch(API_PREFETCH, request)

        private fun fetch(api: String, request: ResourceRequest): Observable<List<ResourceModel>> {
            val scenes = JSONArray()
            request.sceneList.forEach {
                val scene = JSONObject()
                scene["aScene"] = it.aScene
                scene["dScene"] = it.dScene
                scene["ext"] = it.ext
                scenes.add(scene)
            }
            val data = JSONObject()
            data["sdkVersion"] = request.sdkVersion
            data["fetchStrategy"] = request.fetchStrategy
            data["identifier"] = identifier
            data["sceneList"] = scenes.toJSONString()
            return RemoteUtil.requestRemote(api, "1.0", data.toJSONString(), null).map { json ->
                val result = JSON.parseArray(json.optJSONArray("result")?.toString() ?: "[]")
                result.map {
                    val item = it as JSONObject
                    ResourceModel(Scene(item.getString("aScene"), item.getString("dScene"),
                            item.getString("ext")?.json2Map()),
                            item.getString("resAddress") ?: "", item.getString("resJson"),
                            item.getString("identity") ?: "", item.getIntValue("version"), item.getLongValue("expireTime"))
                }
            }
        }
    }

    /**
     * No open point is registered for chat pages, so the fetched configs are stored as they came.
     */
    class ChatOpenPointProcessor : OpenPointProcessor {
        override fun beforeStore(models: List<ResourceModel>): List<ResourceModel> = models
    }
}
