/*
 * Serves resource models for scenes from a 50-entry in-memory LRU cache, backed by the
 * ResourceModelDAO registered for this identifier. Lookups check the cache first and query the DAO
 * only for the scenes that missed, putting the DAO results back into the cache. Any model that
 * SwitchHelper marks as force-expired is then removed from the cache and the store, and is left
 * out of the result. The apply method runs this lookup inside an Rx chain. Inserts and removals
 * update the cache and the DAO together.
 */
package com.taobao.message.container.config.data.node

import android.util.LruCache

import com.taobao.message.container.config.base.ModuleManager
import com.taobao.message.container.config.data.IAsyncNode
import com.taobao.message.container.config.data.INode
import com.taobao.message.container.config.db.orm.ResourceModelDAO
import com.taobao.message.container.config.model.ResourceModel
import com.taobao.message.container.config.model.ResourcePackage
import com.taobao.message.container.config.model.Scene
import com.taobao.message.container.config.switch_.SwitchHelper
import com.taobao.message.kit.util.CollectionUtil
import com.taobao.message.kit.util.TextUtils
import com.taobao.message.kit.util.TimeStamp

import io.reactivex.Observable
import io.reactivex.ObservableSource

import java.util.concurrent.Callable

import org.greenrobot.greendao.query.WhereCondition

class FetchLocalNode(identifier: String) : IAsyncNode<ResourcePackage>, INode<ResourcePackage>, Removable {

    private val identifier: String = identifier
    /**
     * Null when no DAO is registered for the identifier; every DAO call below is then skipped
     * through the safe call.
     */
    internal val dao: ResourceModelDAO? = ModuleManager.get(ResourceModelDAO::class.java, identifier)
    private val cache: LruCache<String, ResourceModel> = LruCache(50)

    /**
     * Returns 0 when the DAO gives back a list, even an empty one, and 1 when the DAO is missing
     * or returns null.
     */
    override fun exec(pkg: ResourcePackage): Int {
        val localModels = dao?.getModels(pkg.request.sceneList, true)
        return if(localModels != null) 0 else 1
    }

    override fun apply(upstream: Observable<ResourcePackage>): ObservableSource<ResourcePackage> {
        // The lookup sits inside defer, so it runs when each package is subscribed to, not when
        // the chain is built.
        return upstream.flatMap { pkg ->
            Observable.defer(Callable {
                pkg.models = getModels(pkg.request.sceneList)
                if (pkg.models == null) {
                    Observable.error(RuntimeException("no local cache"))
                } else {
                    Observable.just(pkg)
                }
            })
        }
    }

    fun getModels(sceneList: List<Scene>): List<ResourceModel> {
        return getModelsImpl(sceneList, false)
    }

    /**
     * Same as getModels, but cached and stored models whose expireTime has passed are not returned
     * from the cache.
     */
    fun getValidModels(sceneList: List<Scene>): List<ResourceModel> {
        return getModelsImpl(sceneList, false, true)

    }

    /**
     * Keys by aScene instead of dScene and passes false as the DAO's second argument.
     */
    fun getDegradeModels(sceneList: List<Scene>): List<ResourceModel> {
        return getModelsImpl(sceneList, true)
    }

    private fun getModelsImpl(sceneList: List<Scene>, isAScene: Boolean, checkExpire: Boolean = false, ): List<ResourceModel> {
        if (CollectionUtil.isEmpty(sceneList)) {
            return ArrayList()
        }
        var result: MutableList<ResourceModel> = ArrayList()
        var needSearchScene: MutableList<Scene> = ArrayList()
        sceneList.iterator().forEach {
            // The cache key follows the mode: aScene when isAScene is set, otherwise dScene.
            // Example: scenes [s1, s2] with only s1 cached give result [m1], and only s2 goes to
            // the DAO.
            var value = cache.get((if (isAScene) it.aScene else it.dScene))
            if (value != null) {
                // With checkExpire set, an expired cached model is treated as a miss and the
                // scene is looked up in the database instead.
                if (checkExpire && value.expireTime < TimeStamp.getCurrentTimeStamp()) {
                    needSearchScene.add(it)
                } else {
                    result.add(value)
                }
            } else {
                //本地缓存不存在，需要访问数据库
                needSearchScene.add(it)
            }
        }
        if (isAScene) {
            // The DAO is queried even when every scene hit the cache, so needSearchScene may be
            // empty here.
            val models = dao?.getModels(needSearchScene, false, checkExpire)
            if (models != null) {
                models?.forEach { cache.put(it.scene.aScene, it) }
                result.addAll(models)
            }
        } else {
            val models = dao?.getModels(needSearchScene, true, checkExpire)
            if (models != null) {
                models?.forEach { cache.put(it.scene.dScene, it) }
                result.addAll(models)
            }
        }

        //检查是否有需要强制有些的ｔａｇ
        val normalVersions: MutableList<ResourceModel> = ArrayList()
        val forceExpireVersions: MutableList<ResourceModel> = ArrayList()
        var forceExpire = false
        // Cache hits and DAO results are both checked, so a force-expired model is dropped
        // whichever source returned it.
        result?.forEach {
            if(SwitchHelper.isForceExpireVersion(it)){
                forceExpireVersions.add(it)
                forceExpire = true
            }else {
                normalVersions.add(it)
            }
        }

        // The whole cache is cleared, not just the expired entries. Example: result [m1, m2] with
        // m2 force-expired returns [m1], evicts everything, and deletes m2's scene from the store.
        if(forceExpire){
            cache.evictAll()
            val scenes = ArrayList<Scene>(forceExpireVersions.size)
            forceExpireVersions.forEach {
                scenes.add(it.scene)
            }
            dao?.removeModelsByScene(scenes)
        }
        return normalVersions
    }

    fun insertModels(list: List<ResourceModel>) {
        list.forEach {
            // Uses the same key rule as the lookups: dScene when it is non-empty, otherwise
            // aScene.
            val key = if (TextUtils.isEmpty(it.scene.dScene)) it.scene.aScene else it.scene.dScene
            cache.put(key, it)
        }
        dao?.addModels(list)
    }

    fun checkModels() {
        dao?.checkExpireModels()
    }

    fun removeByConditions(conditions: List<WhereCondition>) {
        // Conditions can't be matched to cache keys, so the whole cache is cleared before the
        // store rows are removed. An empty list does nothing.
        if(!conditions.isEmpty()){
            cache.evictAll()
            dao?.removeModelsByConditions(conditions)
        }
    }

    override fun removeCache(sceneList: List<Scene>) {
        val iterator = sceneList.iterator()
        while (iterator.hasNext()) {
            var scene = iterator.next()
            // Keys by dScene unless it is null, then by aScene.
            val key = if(scene.dScene == null) scene.aScene else scene.dScene
            cache.remove(key)
        }
    }

    override fun removeStore(sceneList: List<Scene>) {
        // Clears the cache first, so a later lookup can't return an entry whose store row was just
        // deleted.
        removeCache(sceneList)
        dao?.removeModelsByScene(sceneList)
    }


}
