/*
 * Caches per-template render attributes parsed from layout JSON and uses them to choose and
 * prefetch script bundles. initCache, initDegradeRenderAttrs and recordRenderAttrs fill a
 * concurrent map keyed by template id, and the id2js config may override the bundle URL.
 * checkPrefetch then walks that map and asks RenderAttrsStretagy which script type each template
 * will use. It downloads only that URL through WeexTemplateHelper. isAllowed gates each download
 * and remembers attempted URLs, so each URL is tried at most once per process. getJSUrlInfo gives
 * callers the same type decision for a cached template, or null if none was recorded.
 */
package com.taobao.unit.center.renderattrs

import android.net.Uri
import android.text.TextUtils
import android.util.Log
import com.alibaba.fastjson.JSON
import com.taobao.message.container.ui.component.weex.WeexTemplateHelper
import com.taobao.message.kit.config.ConfigCenterManager
import com.taobao.message.kit.util.Env
import com.taobao.message.kit.util.MessageLog
import com.taobao.unit.center.data.JSRenderInfo
import com.taobao.unit.center.data.RenderAttrs
import org.json.JSONArray
import org.json.JSONObject
import java.util.concurrent.ConcurrentHashMap

object RenderAttrsManager {

    /**
     * Shared across threads; a later recordRenderAttrs call for the same id replaces the earlier
     * entry.
     */
    private val templateId2RenderAttrs: MutableMap<Int, RenderAttrs> = ConcurrentHashMap()
    private const val KEY_RENDER_ATTRS: String = "renderAttrs"

    var helper: WeexTemplateHelper = WeexTemplateHelper()

    /**
     * Entries that are not JSON objects are skipped; an item with no templateId reads as 0 and is
     * still recorded under id 0.
     */
    fun initCache(layoutJsonArray: JSONArray) {
        val numTemplates = layoutJsonArray.length()
        for (i in 0 until numTemplates) {
            val item = layoutJsonArray.optJSONObject(i) ?: continue
            val templateId = item.optInt("templateId")
            item?.let {
                recordRenderAttrs(it, templateId)
            }
        }
    }

    /**
     * 对所有已记录的renderAttrs触发预加载检查
     */
    fun checkPrefetch(){
        // Only templates already recorded are checked, so this is meant to run after initCache or
        // recordRenderAttrs; repeat calls re-fetch nothing because isAllowed rejects URLs already
        // attempted.
        for (templateId2renderAttrs in templateId2RenderAttrs){
            val id = templateId2renderAttrs.key
            val renderAttrs = templateId2renderAttrs.value
            renderAttrs?.let {
                checPrefetchRenderAttrs(id.toString(), renderAttrs)
            }
        }
    }

    /**
     * 已尝试预加载过的js
     */
    private val mJSPrefetchSet: MutableSet<String> = HashSet()

    private fun checPrefetchRenderAttrs(templateId: String, renderAttrs: RenderAttrs) {
        val jsRenderInfo = RenderAttrsStretagy.getJSUrlInfo(templateId, renderAttrs)
        //只且确保预加载当前需要的js 如果需要bundle预加载bundle 如果需要weex 预加载weex
        if (jsRenderInfo.jsType == DXJSConstant.JSTYPE_WEEX){
            renderAttrs.weexJs?.let {
                if(isAllowed(it)){
                    WeexTemplateHelper.updateTemplateToLocal(it)
                }
            }
        }else if(jsRenderInfo.jsType == DXJSConstant.JSTYPE_JS) {
            renderAttrs.bundleJs?.let {
                if(isAllowed(it)){
                    WeexTemplateHelper.updateTemplateToLocal(it)
                }
            }
        }
    }

    /**
     * Checks run in order: empty URL, the close_preload_js switch, excluded hosts, then the
     * attempted set; any throw counts as not allowed.
     */
    private fun isAllowed(js : String) : Boolean{
        try {
            if(TextUtils.isEmpty(js)){
                MessageLog.e(DXJSConstant.TAG, " empty js not allowed to  prefetch")
                return false
            }
            //预加载开关
            val close = ConfigCenterManager.getBusinessConfig(CLOSE_PRELOAD_JS, "0")
            if ("1" == close) {
                MessageLog.e(DXJSConstant.TAG, "prefetchRenderAttrs switch off")
                return false
            }
            // When Env.getType() returns 0, URLs whose host is either of these two are never
            // prefetched.
            if (Env.getType() == 0) {
                val uri = Uri.parse(js)
                val host = uri.host
                if (TextUtils.equals("market.wapa.taobao.com", host)|| TextUtils.equals("dev.g.alicdn.com", host)) {
                    MessageLog.e(DXJSConstant.TAG, "$js is  allowed to  prefetch")
                    return false
                }
            }
            if(mJSPrefetchSet.contains(js)) {
                MessageLog.e(DXJSConstant.TAG, "$js has  tried  prefetch")
                return false
            }
             // The URL is recorded before the download starts, so any later call returns false for
             // it whatever the download's outcome.
             mJSPrefetchSet.add(js)
        }catch (throwable:Throwable){
            MessageLog.e(DXJSConstant.TAG, Log.getStackTraceString(throwable))
            return false
        }
        MessageLog.e(DXJSConstant.TAG, "prefetch started: $js")
        return true
    }


    fun initDegradeRenderAttrs(layout : JSONObject, templateId: Int){
        recordRenderAttrs(layout, templateId)
    }

    /**
     * 解析layout中的renderAttrs，有id2js配置时用其覆盖bundleJs，并缓存结果
     */
    fun recordRenderAttrs(layout: JSONObject, templateId: Int) : RenderAttrs?{
        // The id2js config wins: if it has a URL for this id, that URL replaces bundleJs. If the
        // layout has no renderAttrs, the URL alone builds the entry, so an id such as 53001 with
        // empty renderAttrs but an id2js URL is still cached.
        val js = RenderAttrsStretagy.id2js(templateId.toString())
        val renderAttrsString = layout.optString(KEY_RENDER_ATTRS)
        var renderAttrs : RenderAttrs? = null
        if(TextUtils.isEmpty(renderAttrsString) && js != null )
        {
            MessageLog.w(DXJSConstant.TAG, "recordRenderAttrs renderAttrsString empty && id2js != null")
            renderAttrs = RenderAttrs(null, js)
        }else{
            // If parsing throws or yields null, nothing is cached and null is returned.
            try{
                renderAttrs = JSON.parseObject(renderAttrsString, RenderAttrs::class.java)
                if(js != null){
                    MessageLog.w(DXJSConstant.TAG, "recordRenderAttrs id2js != null")
                    renderAttrs.bundleJs = js
                }
            }catch (throwable:Throwable){
                MessageLog.e(DXJSConstant.TAG, Log.getStackTraceString(throwable))
            }
        }
        if(renderAttrs != null){
            MessageLog.e(DXJSConstant.TAG, "templateId=$templateId, "+
                    "weexJs=${renderAttrs?.weexJs}, "+
                    "bundleJs=${renderAttrs?.bundleJs}")
            templateId2RenderAttrs[templateId] = renderAttrs
        }
        return renderAttrs
    }

    /**
     * Returns null for an id never recorded; otherwise the type is recomputed on each call, so
     * config switches take effect without recording again.
     */
    fun getJSUrlInfo(templateId: Int) : JSRenderInfo? {
        return templateId2RenderAttrs[templateId]?.let{
            RenderAttrsStretagy.getJSUrlInfo(templateId.toString(), it)
        }
    }

    private const val CLOSE_PRELOAD_JS = "close_preload_js"
}
