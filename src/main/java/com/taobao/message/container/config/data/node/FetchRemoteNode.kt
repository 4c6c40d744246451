/*
 * Fetches resource models from the IRemoteFetcher registered in ModuleManager. The first scene of
 * the request picks the call: fetchResource when its dScene is non-empty, otherwise
 * preFetchResource when its aScene is non-empty, otherwise an error. In the Rx path, apply puts
 * the fetched models on the package, passes it through CDNDownloadNode.async, and then writes the
 * models to this identifier's DAO. The standalone fetch method only runs
 * CDNDownloadNode.batchDownload on the list and writes nothing to the store.
 */
package com.taobao.message.container.config.data.node

import android.text.TextUtils

import com.taobao.message.container.config.adapter.IRemoteFetcher
import com.taobao.message.container.config.base.ModuleManager
import com.taobao.message.container.config.data.IAsyncNode
import com.taobao.message.container.config.db.orm.ResourceModelDAO
import com.taobao.message.container.config.model.ResourceModel
import com.taobao.message.container.config.model.ResourcePackage
import com.taobao.message.container.config.model.ResourceRequest

import io.reactivex.Observable
import io.reactivex.ObservableSource
import io.reactivex.ObservableTransformer

class FetchRemoteNode(identifier: String) : IAsyncNode<ResourcePackage> {


    private val identifier: String = identifier


    override fun apply(upstream: Observable<ResourcePackage>): ObservableSource<ResourcePackage> {
        return upstream.flatMap { pkg ->
            val remote = ModuleManager.get(IRemoteFetcher::class.java)
            if (remote != null) {
                // Only sceneList[0] is examined. A request mixing dScene and aScene entries
                // follows whichever kind comes first.
                val observable = (if (pkg.request.sceneList != null
                    && pkg.request.sceneList.isNotEmpty()
                    && !TextUtils.isEmpty(pkg.request.sceneList[0].dScene)
                ) {
                    remote.fetchResource(pkg.request)
                } else if (pkg.request.sceneList != null
                    && pkg.request.sceneList.isNotEmpty()
                    && !TextUtils.isEmpty(pkg.request.sceneList[0].aScene)
                ) {
                    remote.preFetchResource(pkg.request)
                } else {
                    Observable.error<List<ResourceModel>>(RuntimeException("remote node error!"))
                }).compose(
                    ObservableTransformer<List<ResourceModel>, ResourcePackage> {
                        // The incoming package is changed in place and emitted again, not copied.
                        it.map { itt ->
                            pkg.models = itt
                            pkg
                        }.flatMap { itt ->
                            CDNDownloadNode.async(itt)
                        }.doOnNext {
                            // Runs only on packages that the CDN step emits. If the fetch or the
                            // download fails, nothing is stored.
                            inDB(it)
                        }
                    }
                )
                observable
            } else {
                Observable.error<ResourcePackage>(RuntimeException("remoteFeature is null!"))
            }
        }
    }

    /**
     * Uses the same choice of fetch call as apply, but with no package and no DAO write; callers
     * get the batchDownload output.
     */
    fun fetch(request: ResourceRequest): Observable<List<ResourceModel>>{
        val remote = ModuleManager.get(IRemoteFetcher::class.java)
        if (remote != null) {
            val observable = (if (request.sceneList != null
                && request.sceneList.isNotEmpty()
                && !TextUtils.isEmpty(request.sceneList[0].dScene)
            ) {
                remote.fetchResource(request)
            } else if (request.sceneList != null
                && request.sceneList.isNotEmpty()
                && !TextUtils.isEmpty(request.sceneList[0].aScene)
            ) {
                remote.preFetchResource(request)
            } else {
                Observable.error<List<ResourceModel>>(Exception("remote node error!"))
            }).flatMap {
                CDNDownloadNode.batchDownload(it)
            }

            return observable

        } else {
            return Observable.error(Exception("remote fetcher is null!"))
        }
    }

    /**
     * Does nothing when the package has no models or no DAO is registered for the identifier.
     */
    internal fun inDB(resourcePackage: ResourcePackage) {
        val models = resourcePackage.models
        if (models != null) {
            ModuleManager.get(ResourceModelDAO::class.java, identifier)?.addModels(models)
        }
    }
}
