/*
 * Restyles the filter items of the dynamic search tab by keeping the base adapter and replacing
 * only the view holder. The holder uses the same colors and background drawable as the attribute
 * filter adapter.
 */
package com.alibaba.mro.search.result.adapter

import android.content.Context
import android.graphics.Color
import android.view.View
import com.alibaba.mro.R
import com.alibaba.wireless.search.dynamic.component.tab.SearchFilterPOJO
import com.alibaba.wireless.search.dynamic.component.tab.adapter.SearchFilterItemAdapter
import com.alibaba.wireless.search.dynamic.component.tab.adapter.SearchFilterViewHolder

/**
 * 筛选项适配器
 * 统一设置风格
 */
class MroSearchFilterItemAdapter(context: Context, list: List<SearchFilterPOJO>)
    : SearchFilterItemAdapter(context, list) {

    override fun createViewHolder(view: View): SearchFilterViewHolder {
        return MroSearchFilterViewHolder(view)
    }

    /**
     * Every holder this adapter creates is this restyled one, so no item keeps the base holder's
     * colors or background.
     */
    class MroSearchFilterViewHolder(itemView: View) : SearchFilterViewHolder(itemView) {
        override fun getNormalTextColor(): Int {
            return Color.parseColor("#333333")
        }

        override fun getSelectedTextColor(): Int {
            return Color.parseColor("#165EFF") // selected
        }

        override fun filterItemDrawable(): Int {
            return R.drawable.bg_mro_search_filter_item
        }
    }
}
