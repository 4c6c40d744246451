/*
 * Search result offer list used as a lazily loaded tab child. It sends a "searchOfferList" request
 * rebuilt from FilterManager on each fetch and replaces the list's item decorations with a 1dp
 * bottom gap. When a route event arrives while the fragment is visible, it refetches, using the
 * event data to set the filter change flag.
 */
package com.alibaba.mro.search.result.fragment

import android.content.Context
import android.graphics.Rect
import android.os.Bundle
import androidx.recyclerview.widget.RecyclerView
import android.view.View
import com.alibaba.fastjson.JSONObject
import com.alibaba.mro.search.result.repertory.MroSearchLayoutProtocolRepertory
import com.alibaba.wireless.eventrouter.event.model.IRouteEvent
import com.alibaba.wireless.search.dynamic.data.FilterManager
import com.alibaba.wireless.search.dynamic.fragment.SearchCTInstance
import com.alibaba.wireless.search.dynamic.fragment.SearchResultListFragment
import com.alibaba.wireless.util.DisplayUtil

/**
 * 搜索结果页 货源列表
 */
class MroSearchResultListFragment : SearchResultListFragment() {
    companion object {
        @JvmStatic
        fun newInstance(context: Context): MroSearchResultListFragment {
            val fragment = MroSearchResultListFragment()
            val bundle = Bundle()
            bundle.putString("tabChild", "true")
            // The arguments mark the fragment as a tab child that is loaded lazily, with refresh
            // and staggered padding turned off.
            bundle.putString("param", buildRequestParam(context))
            bundle.putString("URL", "https://page.m.shop.example/l552hx9a.html?sceneName=chimera_46513")
            bundle.putString("isLazy", "true")
            bundle.putString("disable_refresh", "true")
            bundle.putString("staggeredPadding", "false")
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
            jo["request"] = "searchOfferList"
            return jo.toJSONString()
        }
    }

    override fun createCtInstance() {
        mInstance = SearchCTInstance(mPageContext, MroSearchLayoutProtocolRepertory())
        mInstance.setRootFragment(this)
        mInstance.registerRenderListener(this)
    }

    override fun initRecyclerViewDecoration() {
        if (mRecyclerView == null) {
            return
        }

        // Removing index 0 until the count reaches zero clears every existing decoration; removing
        // by an increasing index would skip entries as the list shifts.
        while (mRecyclerView.itemDecorationCount > 0) {
            mRecyclerView.removeItemDecoration(mRecyclerView.getItemDecorationAt(0))
        }
        mRecyclerView.addItemDecoration(object : RecyclerView.ItemDecoration() {
            override fun getItemOffsets(
                outRect: Rect?,
                view: View?,
                parent: RecyclerView?,
                state: RecyclerView.State?
            ) {
                super.getItemOffsets(outRect, view, parent, state)
                // Each item gets a bottom offset of 1dp converted to pixels, which forms the gap
                // between rows.
                outRect?.bottom = DisplayUtil.dipToPixel(1f)
            }
        })
    }

    override fun onFireEvent(iRouteEvent: IRouteEvent) {
        if (iRouteEvent.routeData != null) {
            val filterInfo = iRouteEvent.routeData as JSONObject
            // 是否需要清空筛选
            isFilterChanged = if (filterInfo.containsKey("isPriceChange")) {
                !filterInfo.getBoolean("isPriceChange")
            } else true
        }
        // When the fragment is hidden, no fetch happens and the flag keeps the value just set.
        if (isVisibleToUser) {
            prepareFetchData(true)
            isFilterChanged = false
        }
    }

    override fun fetchData() {
        // The param is rebuilt from FilterManager on every fetch, so filters chosen since creation
        // are included.
        mParamMap["param"] = buildRequestParam(activity)
        super.fetchData()
    }
}
