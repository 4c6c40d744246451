package com.taobao.message.container.config.data

import com.taobao.message.container.config.model.ResourceModel
import com.taobao.message.container.config.model.ResourceRequest
import com.taobao.message.container.config.model.Scene
import io.reactivex.Observable

interface IResourceRepository {
    fun fetchSync(request: ResourceRequest): List<ResourceModel>
    fun fetchAsync(request: ResourceRequest): Observable<List<ResourceModel>>
    fun preFetch(request: ResourceRequest): Observable<List<ResourceModel>>
    fun removeCache(sceneList: List<Scene>)
    fun removeStore(sceneList: List<Scene>)
    fun checkModels()
}
