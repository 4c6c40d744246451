/*
 * Creates the MRO search result fragment. Its arguments hold the first request's param JSON, the
 * page URL and string flags that turn load-more on and refresh off. When the companion object is
 * first initialized, it registers the tab component supplier. buildRequestParam writes the
 * intent's keyword into the shared filter model before serializing it. createCtInstance connects a
 * SearchCTInstance that uses the MRO layout protocol repertory and treats this fragment as both
 * root and render listener.
 */
package com.alibaba.mro.search.resultv2.fragment

import android.content.Context
import android.os.Bundle
import androidx.fragment.app.Fragment
import com.alibaba.fastjson.JSONObject
import com.alibaba.mro.search.resultv2.repertory.MroSearchLayoutProtocolRepertory
import com.alibaba.wireless.cybertron.datasource.IRepertory
import com.alibaba.wireless.roc.register.ComponentRegister
import com.alibaba.wireless.search.aksearch.resultpage.FilterManager
import com.alibaba.wireless.search.aksearch.resultpage.frag.SearchCTInstance
import com.alibaba.wireless.search.aksearch.resultpage.frag.SearchResultFragment
import com.alibaba.wireless.search.dynamic.data.SearchIntentUtil

class MroSearchResultFragment : SearchResultFragment() {
    companion object {
        init {
            // Runs once, when the class is first loaded, so "search_tab_component" resolves to the
            // MRO tab before any fragment is built.
            ComponentRegister.register("search_tab_component", TabComponentSupplier)
        }

        @JvmStatic
        fun newInstance(context: Context): Fragment {
            return MroSearchResultFragment().apply {
                val bundle = Bundle().apply {
                    // The param is computed at creation, so it captures the keyword and filters as
                    // they are at that moment.
                    putString("param", buildRequestParam(context))
                    putString("URL", "https://cybert.m.example/mro_search/native_mro_search/ds2bz5673/index.html?pageId=453851&sceneCode=native_mro_search_453851")
                    putString("enable_loadmore", "true")
                    putString("disable_refresh", "true")
                }
                arguments = bundle
            }
        }

        private fun buildRequestParam(context: Context): String {
            val tabCode = FilterManager.getInstance().tabCode
            // This mutates the FilterManager's shared model, so later filter params for this tab
            // also carry the keyword.
            FilterManager.getInstance().getFilterModel(tabCode).keywords = SearchIntentUtil.getKey(context)
            // The fixed flags are added after parsing, so they overwrite any same-named keys in
            // the filter param.
            return JSONObject.parseObject(FilterManager.getInstance().getFilterParam(tabCode)).apply {
                this["fromChimera"] = true
                this["adapterRoc"] = true
                this["isRenderData"] = true
                this["renderDynamicData"] = true
                this["request"] = "search"
            }.toJSONString()
        }
    }

    override fun createCtInstance() {
        mInstance = SearchCTInstance(mPageContext as Context, MroSearchLayoutProtocolRepertory() as IRepertory)
        mInstance.setRootFragment(this)
        mInstance.registerRenderListener(this)
    }
}
