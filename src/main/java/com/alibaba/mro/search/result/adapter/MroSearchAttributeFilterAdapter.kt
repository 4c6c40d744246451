/*
 * Restyles the attribute filter grid by keeping the base grid behaviour and swapping in only a
 * view holder whose text colors and item background are fixed.
 */
package com.alibaba.mro.search.result.adapter

import android.graphics.Color
import android.view.View
import com.alibaba.mro.R
import com.alibaba.wireless.search.v6search.adapter.V6SearchFilterAttribeGridAdapter
import com.alibaba.wireless.search.v6search.filter.holder.SearchFilterViewHolder

/**
 * Attribute filter适配器
 * 统一设置风格
 */
class MroSearchAttributeFilterAdapter(list: List<*>)
    : V6SearchFilterAttribeGridAdapter(list) {

    override fun getViewHolder(view: View): SearchFilterViewHolder {
        return SearchAttributeViewHolder(view)
    }

    /**
     * Returns fixed normal and selected text colors and a fixed item background, the same values
     * MroSearchFilterViewHolder returns, so both filter lists look alike.
     */
    class SearchAttributeViewHolder(itemView: View) : SearchFilterViewHolder(itemView) {
        override fun getNormalTextColor(): Int {
            return Color.parseColor("#333333")
        }

        override fun getSelectedTextColor(): Int {
            return Color.parseColor("#165EFF") // selected
        }

        override fun getFilterItemDrawable(): Int {
            return R.drawable.bg_mro_search_filter_item
        }
    }
}
