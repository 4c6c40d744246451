package com.taobao.message.container.config.adapter

import com.taobao.message.container.config.model.ResourceModel
import com.taobao.message.container.config.model.ResourceRequest
import io.reactivex.Observable

/**
 * Fetches resources from the server: fetchResource for conversation scenes (dScene set),
 * preFetchResource for base scenes (aScene only).
 */
interface IRemoteFetcher {
    fun fetchResource(request: ResourceRequest): Observable<List<ResourceModel>>
    fun preFetchResource(request: ResourceRequest): Observable<List<ResourceModel>>
}
