/*
 * Serves resource models for scenes by layering a local store, a remote fetcher and built-in
 * defaults. fetchSync answers at once from local, degrade and default data while it refreshes
 * missing or expired scenes in the background. fetchAsync and preFetch return Observables that
 * merge local results with remote ones once those are stored. Remote results pass through an
 * optional OpenPointProcessor before they are inserted. A command listener registered at
 * construction deletes stored rows that match incoming clear commands, and every removal call is
 * handed to the local node.
 */
package com.taobao.message.container.config.data

import androidx.annotation.Keep

import com.alibaba.fastjson.JSON
import com.taobao.message.container.common.custom.appfrm.JAVA8
import com.taobao.message.container.config.adapter.OpenPointProcessor
import com.taobao.message.container.config.base.ModuleManager
import com.taobao.message.container.config.data.node.FetchDefaultNode
import com.taobao.message.container.config.data.node.FetchLocalNode
import com.taobao.message.container.config.data.node.FetchRemoteNode
import com.taobao.message.container.config.data.node.Removable
import com.taobao.message.container.config.db.orm.ResourceModelPODao
import com.taobao.message.container.config.model.ResourceModel
import com.taobao.message.container.config.model.ResourceRequest
import com.taobao.message.container.config.model.Scene
import com.taobao.message.container.config.switch_.SwitchHelper
import com.taobao.message.datasdk.ext.command.Command
import com.taobao.message.datasdk.ext.command.CommandService
import com.taobao.message.kit.core.GlobalContainer
import com.taobao.message.kit.threadpool.BaseRunnable
import com.taobao.message.kit.threadpool.ThreadPoolManager
import com.taobao.message.kit.tools.event.Event
import com.taobao.message.kit.tools.event.EventListener
import com.taobao.message.kit.util.ApplicationBuildInfo
import com.taobao.message.kit.util.CollectionUtil
import com.taobao.message.kit.util.Env
import com.taobao.message.kit.util.TextUtils
import com.taobao.message.kit.util.TimeStamp

import io.reactivex.Observable
import io.reactivex.functions.Consumer

import org.greenrobot.greendao.query.WhereCondition

class ResourceRepository(private val identifier: String) : IResourceRepository, Removable {

    /**
     * The nodes and the processor are built on first use; the remote and local nodes are
     * constructed with this repository's identifier.
     */
    private val remoteNode : FetchRemoteNode by lazy {  FetchRemoteNode(identifier)}
    private val localNode : FetchLocalNode by lazy{FetchLocalNode(identifier)}
    private val defaultNode : FetchDefaultNode by lazy{FetchDefaultNode()}
    /**
     * Nullable: when ModuleManager has no OpenPointProcessor, fetched lists are stored unchanged.
     */
    private val processor : OpenPointProcessor? by lazy {
        ModuleManager.get(OpenPointProcessor::class.java)
    }

    /**
     * Each instance registers its own listener on construction; if GlobalContainer has no
     * CommandService, clear commands are never handled.
     */
    init {
        registerCmd()
    }

    private fun registerCmd() {
        val commandService = GlobalContainer.getInstance().get(CommandService::class.java)
        commandService?.addEventListener(object : EventListener {
            override fun onEvent(event: Event<*>?) {
                // Only events whose content is a Command of this type go further, and a command is
                // then skipped if it has no receiver target or has a conversation target.
                if (event?.content is Command && "1000001" == event.type) {
                    (event.content as Command).also { command ->
                        if (command.receiverTarget == null || command.cvsTarget != null) {
                            return
                        }
                        val cmd: ExpireCmd?
                        command.data.let {
                            // An empty payload is dropped before JSON parsing is attempted.
                            if(TextUtils.isEmpty(it)) {
                                return
                            }
                            cmd = JSON.parseObject(it, ExpireCmd::class.java)
                        }
                        if(cmd == null || TextUtils.isEmpty(cmd.dataType)) {
                            return
                        }
                        // Each filter here treats an empty field as a wildcard: a command with no
                        // appKey applies to every app, while a non-empty one must equal this app's
                        // key. appVersion works the same way. A clientSdkVersion of 0 matches any
                        // SDK, while a value of 2, for example, is ignored because SDK_VERSION is
                        // 1.
                        if(!(TextUtils.isEmpty(cmd.appKey) || TextUtils.equals(Env.getAppKey(null), cmd.appKey))) {
                            return
                        }
                        if(!(TextUtils.isEmpty(cmd.appVersion) || TextUtils.equals(ApplicationBuildInfo.getAppVersionName(), cmd.appVersion))) {
                            return
                        }
                        if(cmd.clientSdkVersion != 0 && cmd.clientSdkVersion != SDK_VERSION) {
                            return
                        }
                        // The conditions collected here decide which stored rows are deleted; an
                        // unknown dataType leaves the list empty, so nothing is removed.
                        val params : MutableList<WhereCondition> = arrayListOf()
                        when(cmd.dataType) {
                            CMD_CLEAR_BASE -> {
                                // Adds one AScene equality condition per page name, so a pageList
                                // of two pages yields two conditions.
                                JAVA8.forEach(cmd.pageList) { page ->
                                    params.add(ResourceModelPODao.Properties.AScene.eq(page))
                                }
                            }
                            CMD_CLEAR_ALL_CONVERSATION -> {
                                // Targets rows whose DScene is set and non-empty, and leaves rows
                                // without a DScene in place.
                                params.addAll(listOf<WhereCondition>(ResourceModelPODao.Properties.DScene.isNotNull(), ResourceModelPODao.Properties.DScene.notEq("")))
                            }
                        }
                        if(!CollectionUtil.isEmpty(params)) {
                            removeByConditions(params)
                        }
                    }
                }
            }
        })
    }

    /**
     * Protected from shrinking so that JSON can map the command payload fields onto it by property
     * name.
     */
    @Keep
    class ExpireCmd {
        var dataType: String? = null
        var pageList: List<String>? = null
        var appKey: String? = null
        var appVersion: String? = null
        var clientSdkVersion = 0
    }
    /**
     * Returns the scenes of models that need refreshing: those whose expireTime is before now, or
     * whose version SwitchHelper marks as expired. For example, expireTime 100 at time 200 is
     * included, while expireTime 300 at time 200 is included only if isExpireVersion is true.
     */
    private fun timeoutScene(models:List<ResourceModel>) : List<Scene> {
        models.filter {
            return@filter !(it.expireTime >= TimeStamp.getCurrentTimeStamp() && !SwitchHelper.isExpireVersion(it))
        }.also {
            return it.map { model -> model.scene }
        }
    }
    //同步返回本地及默认数据,缺失或过期的场景异步从远端拉取后入库
    override fun fetchSync(request: ResourceRequest): List<ResourceModel> {
        // Under the D degrade switch, stored rows that have a DScene are purged and only defaults
        // are served, with no local or remote lookup.
        if(SwitchHelper.isDegradeD) {
            val condition : List<WhereCondition> = listOf(ResourceModelPODao.Properties.DScene.isNotNull(), ResourceModelPODao.Properties.DScene.notEq(""))
            removeByConditions(condition)
            return defaultNode.get(request.sceneList)
        }
        val cacheList = localNode.getModels(request.sceneList)
        // A requested scene counts as missing when no cached model shares its non-null dScene, so
        // scenes with a null dScene always land here.
        val remoteList = request.sceneList.filter { a -> return@filter  cacheList.none{b -> (a.dScene != null && a.dScene == b.scene.dScene)}}
        // Expired cached scenes are refetched as well, but the stale models are still returned to
        // the caller below.
        val list = timeoutScene(cacheList) + remoteList
        if (request.fetchStrategy != "force_local") {
            if(!CollectionUtil.isEmpty(list)) {
               // The fetched models are stored for later calls and are not part of this return
               // value; fetch errors go to an empty handler.
               remoteNode.fetch(ResourceRequest(request.sdkVersion, list)).map {
                   processor?.beforeStore(it) ?: it
               }
                   .subscribe(Consumer<List<ResourceModel>> {
                       localNode.insertModels(it)
                    }, Consumer<Throwable> { })
            }
        }
        // Missing scenes fall back first to stored degrade models matched by aScene, then to
        // defaults for whatever remains. For example, if scenes X and Y are missing and a degrade
        // model exists only for X, then X comes from aList and Y from defaultNode.
        val aList = localNode.getDegradeModels(remoteList)
        val dList = remoteList.filter { a -> return@filter  aList.none{b -> a.aScene == b.scene.aScene}}
        val defaultList = defaultNode.get(dList)
        return cacheList + aList + defaultList
    }

    //返回有效的本地数据,缺失的场景从远端拉取后入库并合并
    override fun fetchAsync(request: ResourceRequest): Observable<List<ResourceModel>> {
        // Only models returned by getValidModels are used, and any requested scene they do not
        // cover by dScene is fetched.
        val validList = localNode.getValidModels(request.sceneList)
        val remoteList = request.sceneList.filter { a -> return@filter  !validList.any{b -> (a.dScene != null && a.dScene == b.scene.dScene)}}
        if (request.fetchStrategy != "force_local") {
            if (!CollectionUtil.isEmpty(remoteList)) {
                return remoteNode.fetch(ResourceRequest(request.sdkVersion, remoteList)).map {
                    processor?.beforeStore(it) ?: it
                }.doOnNext{
                    localNode.insertModels(it)
                }.map {
                    return@map validList + it
                }
            }
        }
        // Reached with force_local, or when no scene needs fetching.
        return Observable.just(validList)
    }

    //预取降级数据,缺失或过期的场景从远端拉取后入库并合并
    override fun preFetch(request: ResourceRequest): Observable<List<ResourceModel>> {
        // Under the A degrade switch, stored rows are removed by DScene conditions and defaults
        // are emitted at once, with no local or remote lookup.
        if (SwitchHelper.isDegradeA) {
            val condition : List<WhereCondition> = listOf(ResourceModelPODao.Properties.DScene.isNull(), ResourceModelPODao.Properties.DScene.eq(""))
            removeByConditions(condition)
            return Observable.just(defaultNode.get(request.sceneList))
        }
        val cacheList = localNode.getDegradeModels(request.sceneList)
        // On this path, scenes are matched against cached degrade models by aScene rather than
        // dScene.
        val aList = request.sceneList.filter { a -> return@filter  cacheList.none{ b -> a.aScene == b.scene.aScene}}
        val list = timeoutScene(cacheList) + aList
        if (request.fetchStrategy != "force_local") {
            if (!CollectionUtil.isEmpty(list)) {
                return remoteNode.fetch(ResourceRequest(request.sdkVersion, list)).map {
                    processor?.beforeStore(it) ?: it
                }.doOnNext {
                    localNode.insertModels(it)
                }.map {
                    // Cached degrade models, expired ones included, come first and are followed by
                    // the freshly fetched ones.
                    return@map cacheList + it
                }
            }
        }
        return Observable.just(cacheList)
    }

    override fun removeCache(sceneList: List<Scene>) {
        localNode.removeCache(sceneList)
    }

    override fun removeStore(sceneList: List<Scene>) {
        localNode.removeStore(sceneList)
    }

    fun removeByConditions(conditions: List<WhereCondition>) {
        localNode.removeByConditions(conditions)
    }

    /**
     * Runs the local node's check on a pool thread, so this call returns before the check
     * finishes.
     */
    override fun checkModels() {
        ThreadPoolManager.getInstance().doAsyncRun(object : BaseRunnable() {
            override fun execute() {
                localNode.checkModels()
            }
        })
    }

    companion object {
        /**
         * Compared with clientSdkVersion in clear commands, where a value of 0 means any version.
         */
        private var SDK_VERSION = 1
        val CMD_CLEAR_BASE = "clearBaseCache";
        val CMD_CLEAR_ALL_CONVERSATION = "clearAllConversationCache"
    }

}
