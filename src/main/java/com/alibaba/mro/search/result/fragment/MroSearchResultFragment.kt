/*
 * Builds the main search result fragment for MroSearchResultActivity. Loading the class registers
 * suppliers that swap in MroSearchTabComponent for "search_tab_list" and MroSearchListComponent
 * for "CyberTList". newInstance packs a request built from the current filter state, plus paging
 * flags, into the arguments, and createCtInstance renders the page with
 * MroSearchLayoutProtocolRepertory.
 */
package com.alibaba.mro.search.result.fragment

import android.content.Context
import android.os.Bundle
import androidx.fragment.app.Fragment
import com.alibaba.fastjson.JSONObject
import com.alibaba.mro.search.result.component.MroSearchListComponent
import com.alibaba.mro.search.result.repertory.MroSearchLayoutProtocolRepertory
import com.alibaba.mro.search.result.tab.MroSearchTabComponent
import com.alibaba.wireless.proxy.Supplier
import com.alibaba.wireless.roc.component.RocUIComponent
import com.alibaba.wireless.roc.data.ComponentData
import com.alibaba.wireless.roc.register.ComponentRegister
import com.alibaba.wireless.search.dynamic.data.FilterManager
import com.alibaba.wireless.search.dynamic.fragment.SearchCTInstance
import com.alibaba.wireless.search.dynamic.fragment.SearchResultFragment
import com.alibaba.wireless.util.AppUtil

/**
 * 搜索结果页
 * 替换 tab 与 listComponent
 */
class MroSearchResultFragment : SearchResultFragment() {
    companion object {
        /**
         * Runs once, when the class is initialized, which the first newInstance call triggers, so
         * the suppliers are registered before the first instance renders. Each get() creates a new
         * component on the application context.
         */
        init {
            // 注册 tab
            ComponentRegister.register("search_tab_list", object: Supplier<RocUIComponent<ComponentData>> {
                override fun get(): RocUIComponent<ComponentData> {
                    return MroSearchTabComponent(AppUtil.getApplication())
                }
            })

            // 注册 mroSearch list
            ComponentRegister.register("CyberTList", object: Supplier<RocUIComponent<ComponentData>> {
                override fun get(): RocUIComponent<ComponentData> {
                    return MroSearchListComponent(AppUtil.getApplication())
                }
            })
        }

        @JvmStatic
        fun newInstance(context: Context): Fragment {
            val fragment = MroSearchResultFragment()
            val bundle = Bundle()
            // The param string reflects the filters at creation time; load-more is off and refresh
            // is disabled for this page.
            bundle.putString("param", buildRequestParam(context))
            bundle.putString("URL", "https://page.m.shop.example/l552hx9a.html?sceneName=chimera_46548")
            bundle.putString("enable_loadmore", "false")
            bundle.putString("disable_refresh", "true")
            fragment.arguments = bundle
            return fragment
        }

        private fun buildRequestParam(context: Context): String {
            val filterParam = FilterManager.getInstance().getFilterParam(context)
            val jo = JSONObject.parseObject(filterParam)
            // 特殊标记
            jo["fromChimera"] = true
            jo["adapterRoc"] = true
            jo["isRenderData"] = true
            jo["renderDynamicData"] = true
            jo["__renderDataPipeline__"] = "freedom"
            // This fragment requests "search", while MroSearchResultListFragment sends
            // "searchOfferList" with the same flags.
            jo["request"] = "search"
            return jo.toJSONString()
        }
    }

    override fun createCtInstance() {
        // The instance must be assigned before the root fragment and the render listener are
        // attached to it.
        mInstance = SearchCTInstance(mPageContext, MroSearchLayoutProtocolRepertory())
        mInstance.setRootFragment(this)
        mInstance.registerRenderListener(this)
    }
}
