/*
 * Builds the search list request by merging the current tab's filter model, the next-page paging
 * values and the latest session id into the request's "param" JSON string. getDomainModel seeds
 * "param" from the filter model and then calls formatMtopApi to layer on the rest. onLoadData and
 * onLoadMoreData store the session id from each response. Because of that, every request built
 * after a load carries the session id, and mSessionId is the only state shared between request
 * building and the load callbacks.
 */
package com.alibaba.mro.search.resultv2.component

import android.content.Context
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.alibaba.mro.search.resultv2.MroSearchResultActivity
import com.alibaba.wireless.cybertron.component.list.ListComponentData
import com.alibaba.wireless.cybertron.component.list.ListModelSupport
import com.alibaba.wireless.mvvm.support.model.BaseModelSupport
import com.alibaba.wireless.mvvm.support.mtop.MtopApi
import com.alibaba.wireless.roc.component.page.PageContext
import com.alibaba.wireless.search.aksearch.resultpage.FilterManager
import com.alibaba.wireless.search.aksearch.resultpage.component.list.SearchListComponent

class MroSearchListComponent(context: Context) : SearchListComponent(context) {
    // Session id from the last search result, sent along with following requests
    private var mSessionId: String = ""

    override fun getDomainModel(): BaseModelSupport {
        val model = super.getDomainModel()
        if (model is ListModelSupport) {
            val api = model.api
            // The filter model for the current tab code replaces any "param" the superclass set;
            // when it is null, the superclass value is kept.
            val filterModel = FilterManager.getInstance().getFilterModel(FilterManager.getInstance().tabCode)
            if (filterModel != null) {
                api.put("param", JSON.toJSON(filterModel).toString())
            }
            // Paging entries overwrite same-named keys from the filter model, so the next-page
            // values win.
            formatMtopApi(model.api, mPaging.nextPageParam)
        }
        return model
    }

    fun formatMtopApi(api: MtopApi?, newParam: Map<String, Any>?) {
        // Outside the MRO result activity, or when no "param" is present, the api is left exactly
        // as it was.
        if (isSearchScene() && api != null && api.containsKey("param")) {
            val param = api["param"] as String
            try {
                val paramObject = JSONObject.parseObject(param)
                if (newParam != null) {
                    for ((key, value) in newParam.entries) {
                        paramObject[key] = value
                    }
                }
                // The initial "" or a response without an id keeps "sessionId" out of the request.
                if (mSessionId.isNotBlank()) {
                    paramObject["sessionId"] = mSessionId
                }
                api["param"] = paramObject.toJSONString()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    override fun isSearchScene(): Boolean {
        // The component's context must be a PageContext wrapping MroSearchResultActivity; any
        // other host counts as a non-search scene.
        if (this.mContext is PageContext) {
            val pageContext = this.mContext as PageContext
            if (pageContext.baseContext is MroSearchResultActivity) {
                return true
            }
        }
        return false
    }

    override fun onLoadData(data: Any?) {
        super.onLoadData(data)
        updateSessionId(data)
    }

    override fun onLoadMoreData(data: Any?) {
        super.onLoadMoreData(data)
        updateSessionId(data)
    }

    private fun updateSessionId(data: Any?) {
        if (data is ListComponentData) {
            // A response lacking searchResult or sessionId resets the id to "", so an old session
            // is not reused; non-ListComponentData leaves it untouched.
            mSessionId = data.getJSONObject("searchResult")?.getString("sessionId") ?: ""
        }
    }
}
