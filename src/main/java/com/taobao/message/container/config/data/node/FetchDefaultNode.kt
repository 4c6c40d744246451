/*
 * Replaces a package's models with defaults from the IDefaultFetcher that ModuleManager returns,
 * and leaves them unchanged when it returns none.
 */
package com.taobao.message.container.config.data.node

import com.taobao.message.container.config.adapter.IDefaultFetcher
import com.taobao.message.container.config.base.ModuleManager
import com.taobao.message.container.config.data.IAsyncNode
import com.taobao.message.container.config.data.INode
import com.taobao.message.container.config.model.ResourceModel
import com.taobao.message.container.config.model.ResourcePackage
import com.taobao.message.container.config.model.Scene

import io.reactivex.Observable
import io.reactivex.ObservableSource

class FetchDefaultNode: IAsyncNode<ResourcePackage>,INode<ResourcePackage> {
    override fun apply(upstream: Observable<ResourcePackage>): ObservableSource<ResourcePackage> {
        // exec runs eagerly while the just is built, once per upstream package. Its status code is
        // discarded, and the same package is emitted.
        return upstream.flatMap { pkg ->
            Observable.just(exec(pkg)).map { pkg }
        }
    }

    // 1: defaults fetched, 2: no fetcher registered
    override fun exec(pkg: ResourcePackage): Int {
        return ModuleManager.get(IDefaultFetcher::class.java)?.run {
            pkg.models = fetchDefault(pkg.request.sceneList)
            1
        }?:2
    }

    fun get(sceneList: List<Scene>): List<ResourceModel> {
        // This is the same lookup as exec, but it returns the defaults instead of storing them,
        // and returns an empty list when no fetcher is found.
        return ModuleManager.get(IDefaultFetcher::class.java)?.run {
            fetchDefault(sceneList)
        }?:emptyList()

    }


}
