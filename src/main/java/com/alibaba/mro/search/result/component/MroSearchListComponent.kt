/*
 * Replaces the search list component when it runs inside MroSearchResultActivity. It builds the
 * list request from the component's data binding and the page options, then adjusts paging fields
 * before each request; outside that activity, both request overrides fall back to
 * SearchListComponent.
 */
package com.alibaba.mro.search.result.component

import android.content.Context
import com.alibaba.fastjson.JSONObject
import com.alibaba.mro.search.result.MroSearchResultActivity
import com.alibaba.wireless.core.util.Global
import com.alibaba.wireless.cybertron.component.list.ListModelSupport
import com.alibaba.wireless.cybertron.component.list.ListResponseData
import com.alibaba.wireless.mvvm.support.model.BaseModelSupport
import com.alibaba.wireless.mvvm.support.mtop.MtopApi
import com.alibaba.wireless.roc.component.page.PageContext
import com.alibaba.wireless.search.dynamic.component.list.SearchListComponent

/**
 * 搜索列表 listComponent
 */
class MroSearchListComponent(context: Context) : SearchListComponent(context) {

    override fun createDomainModel(): BaseModelSupport {
        if (!isSearchScene) {
            return super.createDomainModel()
        }
        // If the page context or its option map is missing, api stays null and the list model is
        // built without a request.
        val data: JSONObject? = JSONObject.parseObject(mRocComponent.dataBinding)
        val pageContext = mComponentContext?.pageContext
        val option = pageContext?.option
        val api = option?.let { createMtop(data, it) }
        return ListModelSupport(api)
    }

    private fun createMtop(data: JSONObject?, option: Map<String, String>): MtopApi {
        val mtopApi = MtopApi()
        if (data == null || data.size == 0) {
            return mtopApi
        }
        mtopApi.apply {
            API_NAME = data.getString("apiName")
            VERSION = data.getString("apiVersion")
            // Only the string "true" turns a flag on. needLogin "true" forces both flags on, so
            // needEcode "false" with needLogin "true" yields NEED_ECODE and NEED_SESSION both
            // true.
            var needEcode = data.containsKey("needEcode") && "true" == data["needEcode"]
            var needSession = false
            if (data.containsKey("needLogin") && "true" == data["needLogin"]) {
                needEcode = true
                needSession = true
            }

            NEED_SESSION = needSession
            NEED_ECODE = needEcode
            put("componentId", "46513109")
            put("isGray", Global.isGray())
            // The page option "param" is parsed into a nested JSON object, which formatMtopApi
            // later edits in place.
            put("param", JSONObject.parseObject(option["param"]))
            responseClass = ListResponseData::class.java
        }
        return mtopApi
    }

    override fun formatMtopApi(api: MtopApi?, newParam: MutableMap<Any?, Any?>?) {
        super.formatMtopApi(api, newParam)
        if (!isSearchScene) {
            return
        }
        if (api == null || !api.containsKey("param")) {
            return
        }
        val param = api["param"] as JSONObject
        // Only the nested param object is touched: pageIndex is copied when the caller supplies
        // one, and pageId is set again on every call.
        if (newParam != null && newParam.containsKey("pageIndex")) {
            param["pageIndex"] = newParam["pageIndex"]
        }
        param["pageId"] = "46548"
    }

    override fun isSearchScene(): Boolean {
        return mContext is PageContext && (mContext as PageContext).baseContext is MroSearchResultActivity
    }
}
