/*
 * Decides which script kind a template should render with and looks up per-template script config.
 * getJSUrlInfo checks the close_bundlejs switch, JSI availability and the allow_jsi_id list before
 * choosing the bundle script. Otherwise it falls back to getBasicJSType, which picks weex when a
 * weex URL exists and weex is available, and none otherwise. id2js reads the per-id bundle URL map
 * that RenderAttrsManager uses to override parsed attributes.
 */
package com.taobao.unit.center.renderattrs

import com.taobao.message.kit.config.ConfigCenterManager
import com.taobao.message.kit.config.OrangeConfigCacheUtil
import com.taobao.message.kit.util.Env
import com.taobao.message.kit.util.MessageLog
import com.taobao.message.kit.util.TextUtils
import com.taobao.unit.center.data.JSRenderInfo
import com.taobao.unit.center.data.RenderAttrs
import com.taobao.unit.center.util.DXJSUtil

object RenderAttrsStretagy {

    private const val DEFAULT_CONFIG = "{}"
    /**
     * Fallback for allow_jsi_id when no cached config exists; it lists a fixed set of template ids
     * mapped to "1".
     */
    private const val DEFAULT_JSI_CONFIG = "{\"132001\":\"1\",\"143001\":\"1\",\"143002\":\"1\",\"143003\":\"1\",\"143004\":\"1\"}"
    private const val MOCK_CONFIG = "{\n" +
            "    \"53001\": \"https://g.alicdn.com/msgCardDinamicx/message_card_jscore/0.0.5/official_compat/bundle.js\",\n" +
            "    \"64001\": \"https://g.alicdn.com/msgCardDinamicx/message_card_jscore/0.0.5/goods_single/bundle.js\",\n" +
            "    \"50001\": \"https://g.alicdn.com/msgCardDinamicx/message_card_jscore/0.0.5/message_card_a1/bundle.js\"\n" +
            "}"

    /**
     * Example: with close_bundlejs "0", JSI present, id "143001" from the default list and a
     * non-empty bundleJs, the result is JSTYPE_JS (0). With an empty bundleJs, it drops to the
     * weex check.
     */
    fun getJSUrlInfo(templateId: String, renderAttrs: RenderAttrs): JSRenderInfo {
        return if ("1" == ConfigCenterManager.getBusinessConfig(DXJSConstant.CLOSE_BUNDLEJS, Env.getDefaultConfig(DXJSConstant.CLOSE_BUNDLEJS, "0"))) {
            MessageLog.w(DXJSConstant.TAG, "getJSUrlInfo close_bundlejs == 1" )
            getBasicJSType(renderAttrs, templateId)
        } else if (!DXJSUtil.hasJSI()) {
            MessageLog.w(DXJSConstant.TAG, "getJSUrlInfo !hasJSI")
            getBasicJSType(renderAttrs, templateId)
        } else {
            if (hasId(templateId) && !TextUtils.isEmpty(renderAttrs?.bundleJs)) {
                MessageLog.w(DXJSConstant.TAG, "getJSUrlInfo hasid && renderAttrs.bundleJs exist:" + renderAttrs?.bundleJs)
                JSRenderInfo(DXJSConstant.JSTYPE_JS, renderAttrs)
            } else {
                getBasicJSType(renderAttrs, templateId)
            }
        }
    }

    /**
     * Returns JSTYPE_WEEX (1) only when weexJs is non-empty and DXJSUtil.hasWeex() is true;
     * otherwise it returns JSTYPE_NONE (-1), even if bundleJs is set.
     */
    private fun getBasicJSType(renderAttrs: RenderAttrs, templateId: String): JSRenderInfo {
        return if (!TextUtils.isEmpty(renderAttrs.weexJs) && DXJSUtil.hasWeex()) {
            MessageLog.w(DXJSConstant.TAG, "getJSUrlInfo  use weexjs: " + renderAttrs.weexJs)
            JSRenderInfo(DXJSConstant.JSTYPE_WEEX, renderAttrs)
        } else {
            MessageLog.w(DXJSConstant.TAG,  "getJSUrlInfo default none: " + "templateid = " + templateId)
            JSRenderInfo(DXJSConstant.JSTYPE_NONE, renderAttrs)
        }
    }

    fun id2js(id: String) : String? {
        // Returns null when the cached config is absent or has no entry for this id; the default
        // config is an empty JSON object.
        val js = OrangeConfigCacheUtil.getCachedJSONConfig("id2js", Env.getDefaultConfig("id2js", DEFAULT_CONFIG))
        if (js != null) {
            val item = js.getString(id)
            if(item != null){
                return item
            }
        }
        return null
    }

    private fun hasId(id:String) : Boolean {
        val allowJSIs = OrangeConfigCacheUtil
                .getCachedJSONConfig(DXJSConstant.ALLOW_JSI_ID, DEFAULT_JSI_CONFIG)

        // An "all" entry equal to 1 admits every template; otherwise the id must map to 1, and a
        // missing config or key gives false.
        val allow = allowJSIs?.getInteger("all")
        if (allow != null && allow == 1) {
            return true
        }
        return allowJSIs?.getInteger(id) == 1
    }
}
