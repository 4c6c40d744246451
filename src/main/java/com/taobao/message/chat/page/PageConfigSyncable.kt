/*
 * Loads page configurations through a ConfigurableFacade keyed by the identifier and parses the
 * first returned resource's JSON into a PageConfigProtocol. init registers a fetcher for V2
 * defaults and prefetches the chat scenes, while the getters fetch synchronously per scene. Chat
 * lookups report whether a server or default config answered and fall back to the V2 default. The
 * file-level sInit and targets are shared by all instances and feed the static valid check per
 * bizType.
 */
package com.taobao.message.chat.page

import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONArray
import com.alibaba.fastjson.JSONObject
import com.taobao.message.chat.page.chat.ChatMonitor
import com.taobao.message.chat.page.chat.PageConfigManagerV2
import com.taobao.message.container.common.custom.appfrm.JAVA8
import com.taobao.message.container.config.adapter.IDefaultFetcher
import com.taobao.message.container.config.adapter.impl.PageRequestSampling
import com.taobao.message.container.config.facade.ConfigurableFacade
import com.taobao.message.container.config.model.ResourceModel
import com.taobao.message.container.config.model.ResourceRequest
import com.taobao.message.container.config.model.Scene
import com.taobao.message.container.dynamic.model.PageConfigProtocol
import com.taobao.message.kit.config.ConfigCenterManager
import com.taobao.message.kit.util.CollectionUtil
import com.taobao.message.kit.util.MessageLog
import com.taobao.message.kit.util.TextUtils
import com.taobao.message.kit.util.ValueUtil

const val TAG_CONFIG_4_TEST = "config4test"
/**
 * Set only by init(), and never cleared, so valid() can pass only after some instance has been
 * initialised.
 */
var sInit = false
var targets = JSONArray()

class PageConfigSyncable(private val mIdentifier: String) {
    private val TAG = "PageConfigSyncable"

    init {
        try {
            // Every construction re-reads the bizType list into the shared targets; a parse
            // failure is swallowed and leaves the previous list in place.
            targets = JSON.parseArray(ConfigCenterManager.getDataConfig("switchv2protocol", "[]"))
        } catch (e: Exception) {
        }
    }

    /**
     * init configComponent
     */
    fun init() {
        sInit = true
        ConfigurableFacade.identifier(mIdentifier)
                .init(object : IDefaultFetcher {
                    // Builds one model per requested scene from the bundled V2 default, reading
                    // the scene ext as an integer bizType (0 when missing); the JSON is null when
                    // no default exists.
                    override fun fetchDefault(sceneList: List<Scene>): List<ResourceModel> {
                        return sceneList.map {
                            val defaultPageConfig: PageConfigProtocol? = PageConfigManagerV2.getV2Default(it.aScene, ValueUtil.getInteger(it.ext, 0))
                            ResourceModel(it, "", defaultPageConfig?.let { config -> JSON.toJSONString(config) }, "", 0, 0)
                        }
                    }
                })
        val list = ArrayList<Scene>()
        list.add(Scene("chat", null, null))
        list.add(Scene("quickchat", null, null))
        // Prefetches the "chat" and "quickchat" scenes in the background; errors are only logged
        // and success is ignored.
        ConfigurableFacade.identifier(mIdentifier)
                .preFetch(ResourceRequest(1,
                        list,
                        PageRequestSampling.samplingStrategy(0, null)))
                .subscribe({ }, { e -> MessageLog.e(TAG, e.toString()) })
    }

    fun getHomePageConfig(): PageConfigProtocol? {
        return getSinglePageConfigFromResource(ConfigurableFacade.identifier(mIdentifier)
                .fetchSync(
                        ResourceRequest(1,
                                listOf(Scene("launchHome", null, null)),
                                PageRequestSampling.samplingStrategy(2, null))))

    }

    fun getSinglePageConfig(scene: Scene): PageConfigProtocol? {
        return getSinglePageConfigFromResource(ConfigurableFacade.identifier(mIdentifier)
                .fetchSync(
                        ResourceRequest(1,
                                listOf(scene),
                                PageRequestSampling.samplingStrategy(2, null))))
    }

    // For bizType 11, a normal chat asks for scene "mpm_chat_11" with sampling 3 and "11", and a
    // lite chat asks for "mpm_quickchat_11" with sampling 4.
    fun getChatPageConfig(sessionId: String, targetId: String, bizType: Int, isLiteChat: Boolean): PageConfigProtocol? {
        val ext: MutableMap<String, Any> = HashMap(3)
        ext["sessionId"] = sessionId
        ext["targetId"] = targetId
        ext["bizType"] = bizType

        val chatPageConfigFromResource = getChatPageConfigFromResource(
                ConfigurableFacade.identifier(mIdentifier).fetchSync(
                        ResourceRequest(1,
                                listOf(Scene(if (isLiteChat) "mpm_quickchat_$bizType" else "mpm_chat_$bizType", sessionId, ext)),
                                PageRequestSampling.samplingStrategy(if (isLiteChat) 4 else 3, bizType.toString()))), bizType)

        return chatPageConfigFromResource
    }

    // Only the first resource is used; an empty list or empty JSON gives null.
    private fun getSinglePageConfigFromResource(resource: List<ResourceModel>): PageConfigProtocol? {
        if (!CollectionUtil.isEmpty(resource)) {
            val s = resource[0].resJson
            if (!TextUtils.isEmpty(s)) {
                return JSON.parseObject(s, PageConfigProtocol::class.java)
            }
        }
        return null
    }

    private fun getChatPageConfigFromResource(resource: List<ResourceModel>, bizType: Int): PageConfigProtocol? {
        if (!CollectionUtil.isEmpty(resource)) {
            val ResourceModel = resource[0]
//            diff ler 匹配情况上报
            if (TextUtils.isEmpty(ResourceModel.resAddress)) {
                MessageLog.e(TAG_CONFIG_4_TEST, "source_v2_default")
                ChatMonitor.failChatConfigHit("-1", "source_v2_default")
            } else {
                MessageLog.e(TAG_CONFIG_4_TEST, "source_v2_server")
                ChatMonitor.successChatConfigHit()
            }
            val s = ResourceModel.resJson
            if (!TextUtils.isEmpty(s)) {
                return JSONObject.parseObject(s, PageConfigProtocol::class.java)
            }
        }
        // Reached when no resource or no JSON came back, so this path never returns null from the
        // fetch; it returns the V2 default for "mpm_chat_<bizType>" instead.
        ChatMonitor.failChatConfigHit("-1", "source_v2_default_invalid")
        MessageLog.e(TAG_CONFIG_4_TEST, "source_v2_default")
        return PageConfigManagerV2.getV2Default("mpm_chat_$bizType", bizType)
    }


    companion object {

        @JvmStatic
        fun valid(bizType: Int): Boolean {
            // The server template switch defaults to "0", so the V2 path stays off unless it is
            // configured otherwise.
            if ("0" == ConfigCenterManager.getDataConfig("openServerChatTemplateConfig", "0")) return false
            // With switchv2protocol set to [11] and init() already called, bizType 11 passes and
            // bizType 12 fails and is logged.
            val valid = targets.contains(bizType) && sInit
            if (!valid) {
                MessageLog.e(TAG_CONFIG_4_TEST, "source_v1_orange")
            }
            return valid
        }

        @JvmStatic
        fun identifier(identifier: String): PageConfigSyncable {
            return PageConfigSyncable(identifier)
        }

    }
}
