/*
 * Search result screen built on the dynamic search result activity. It registers its components
 * once, turns off the nav bar switch, styles the attribute filter panel through a custom adapter
 * factory, and supplies MroSearchResultFragment as its main content.
 */
package com.alibaba.mro.search.result

import android.graphics.Color
import androidx.fragment.app.Fragment
import com.alibaba.mro.search.result.adapter.MroSearchAttributeFilterAdapter
import com.alibaba.mro.search.result.fragment.MroSearchResultFragment
import com.alibaba.mro.search.resultv2.MroSearchComponentRegister
import com.alibaba.wireless.search.dynamic.DynamicSearchResultActivity
import com.alibaba.wireless.search.v6search.filter.model.SearchFilterTagModel
import com.alibaba.wireless.search.v6search.filter.view.SearchAttributeFilterAdapterFactory

/**
 * 搜索结果页
 */
class MroSearchResultActivity : DynamicSearchResultActivity() {
    companion object {
        /**
         * Runs once, when the class is first initialized, so the component registrations exist
         * before any instance builds its views.
         */
        init {
            MroSearchComponentRegister.init()
        }
    }

    override fun initView() {
        super.initView()
        mNavBar.setSwitchEnable(false)
    }

    override fun initFilterView() {
        super.initFilterView()
        filterView.confirmColor = Color.parseColor("#165EFF")
        // Each filter tag list gets its own adapter, which applies the shared text colors and item
        // background.
        filterView.factory = object : SearchAttributeFilterAdapterFactory {
            override fun createAdapter(list: MutableList<SearchFilterTagModel>)
                    : MroSearchAttributeFilterAdapter {
                return MroSearchAttributeFilterAdapter(list)
            }
        }
    }

    override fun getMainFragment(): Fragment {
        return MroSearchResultFragment.newInstance(this)
    }
}
