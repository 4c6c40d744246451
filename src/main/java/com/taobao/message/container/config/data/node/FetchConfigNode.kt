/*
 * Builds one ResourceModel per requested scene by looking up its address in the config center,
 * then hands the list to CDNDownloadNode to fill in resJson. apply does this for each upstream
 * package and writes the resulting list back onto it before passing the package on.
 */
package com.taobao.message.container.config.data.node

import android.util.LruCache

import com.taobao.message.container.config.data.IAsyncNode
import com.taobao.message.container.config.model.ResourceModel
import com.taobao.message.container.config.model.ResourcePackage
import com.taobao.message.container.config.model.Scene
import com.taobao.message.kit.config.ConfigCenterManager
import com.taobao.message.kit.util.TimeStamp

import io.reactivex.Observable
import io.reactivex.ObservableSource

@Deprecated(message = "不走config取cdn地址的流程了，还是沿用老流程")
class FetchConfigNode: Removable, IAsyncNode<ResourcePackage> {
    val groupName = "mpm_cdn_center"
    /**
     * 12 * 60 * 60 = 43200. batchDownload adds this to the current timestamp to set each model's
     * expiry.
     */
    val expireTime = 12 * 60 * 60L
    private val cache = LruCache<String,ResourceModel>(50)
    override fun apply(upstream: Observable<ResourcePackage>): ObservableSource<ResourcePackage> {
        return upstream.flatMap {
            batchDownload(it.request.sceneList).map {
                    models ->
                it.models = models
                it
            }
        }
    }

    fun batchDownload(sceneList: List<Scene>): Observable<List<ResourceModel>>{
        var models = ArrayList<ResourceModel>(sceneList.size)
        for (scene in sceneList) {
            // The lookup uses the scene's aScene as key within groupName, with a null default. A
            // null aScene throws here.
            var resAddress = ConfigCenterManager.getConfig(groupName,scene.aScene!!,null)
            var resKey = "orange_" + resAddress
            // The key is the address prefixed with "orange_", so the same address always yields
            // the same key.
            models.add(ResourceModel(scene,resAddress,null,resKey,0,expireTime + TimeStamp.getCurrentTimeStamp()))
        }
        return CDNDownloadNode.batchDownload(models)
    }

    override fun removeCache(sceneList: MutableList<Scene>) {
    }

    override fun removeStore(sceneList: MutableList<Scene>) {
    }

}
