/*
 * Binds a row of filter title chips that mixes CategoryProperty entries with MoreModel entries.
 * The view type is picked from the item's class, and the layout is picked from the view type. Each
 * title chip is styled from its haveChild, isSelect and haveSelectChild flags, using colors and
 * images from FilterConfig. Both kinds of chip store their item as the tag of the clickable view
 * and share one onClickListener, so the listener can tell the items apart by that tag.
 * getSelectedIds gathers the ids of the selected properties.
 */
package com.alibaba.mro.search.resultv2.widget.fastenerfilter

import android.text.TextUtils
import android.view.View

import com.alibaba.mro.R
import com.alibaba.mro.search.resultv2.model.CategoryProperty
import com.alibaba.mro.search.resultv2.model.MoreModel
import com.alibaba.mro.search.resultv2.widget.normaladapter.MroBaseNormalAdapter
import com.alibaba.mro.search.resultv2.widget.normaladapter.MroViewHolder
import com.alibaba.wireless.util.CollectionUtil

/**
 * des:标题适配器
 */
class FastenerFilterTitleAdapter(private var mListData: ArrayList<Any>, private var onClickListener: View.OnClickListener,private var filterConfig: FilterConfig) : MroBaseNormalAdapter<Any>(mListData) {
    /**
     * Any other item type falls back to the base view type, and getLayoutId returns 0 for it.
     */
    override fun getItemViewType(position: Int): Int {
        val data = mListData[position]
        return when (data) {
            is CategoryProperty -> TYPE_TITLE_ITEM
            is MoreModel -> TYPE_MORE_ITEM
            else -> super.getItemViewType(position)
        }
    }

    override fun bindViewHolder(holder: MroViewHolder, item: Any?, position: Int) {
        // The view type is worked out again from the position, not passed in.
        when(getItemViewType(position)) {
            TYPE_TITLE_ITEM ->{
                val data = item as CategoryProperty


                // With a null propertyName, no text, tag or click listener is set on this chip.
                data.propertyName?.let {
                    holder.setText(R.id.item_fastener_filter_title_tv, it)
                        .setTag(R.id.item_fastener_filter_title_ll,data)
                        .setClickListener(R.id.item_fastener_filter_title_ll, onClickListener)
                }



                // Properties with children show the triangle and have three states: selected,
                // closed with a selected child, and plain.
                if (data.haveChild()) {
                    holder.visible(R.id.item_fastener_filter_title_triangle_iv)
                    // When selected, the outer container gets the select background and the inner
                    // one is cleared.
                    if (data.isSelect) {
                        holder.setBackgroundResource(R.id.item_fastener_filter_title_rl, filterConfig.filterTitleSelectBg)
                            .setBackgroundColor(R.id.item_fastener_filter_title_ll, "#00ffffff")
                            .setImage(R.id.item_fastener_filter_title_triangle_iv, filterConfig.filterTitleHaveChildRegTriangleUrl)
                            .setTextColor(R.id.item_fastener_filter_title_tv, filterConfig.filterTextSelectColor)
                    } else {
                        // When closed but a child is selected, the text keeps the select color
                        // over the haveChild background.
                        if (data.haveSelectChild()) {
                            holder.setBackgroundColor(R.id.item_fastener_filter_title_rl, "#00ffffff")
                                .setBackgroundResource(R.id.item_fastener_filter_title_ll, filterConfig.filterTitleHaveChildBg)
                                .setImage(R.id.item_fastener_filter_title_triangle_iv, filterConfig.filterTitleHaveChildInvTriangleUrl)
                                .setTextColor(R.id.item_fastener_filter_title_tv, filterConfig.filterTextSelectColor)
                        } else {
                            holder.setBackgroundColor(R.id.item_fastener_filter_title_rl, "#00ffffff")
                                .setBackgroundResource(R.id.item_fastener_filter_title_ll, filterConfig.filterTitleNormalBg)
                                .setImage(R.id.item_fastener_filter_title_triangle_iv, filterConfig.filterTitleNormalInvTriangleUrl)
                                .setTextColor(R.id.item_fastener_filter_title_tv, filterConfig.filterTextNormalColor)
                        }
                    }
                } else {
                    // Properties without children hide the triangle and use fixed drawables
                    // instead of the FilterConfig backgrounds.
                    if (data.isSelect) {
                        holder.setBackgroundColor(R.id.item_fastener_filter_title_rl, "#00ffffff")
                            .setBackgroundResource(R.id.item_fastener_filter_title_ll, R.drawable.mro_shape_fastener_filter_title_select_blue_bg)
                            .gone(R.id.item_fastener_filter_title_triangle_iv)
                            .setTextColor(R.id.item_fastener_filter_title_tv, filterConfig.filterTextSelectColor)
                    } else {
                        holder.setBackgroundColor(R.id.item_fastener_filter_title_rl, "#00ffffff")
                            .setBackgroundResource(R.id.item_fastener_filter_title_ll, R.drawable.shape_fastener_filter_title_nromal_bg)
                            .gone(R.id.item_fastener_filter_title_triangle_iv)
                            .setTextColor(R.id.item_fastener_filter_title_tv, filterConfig.filterTextNormalColor)
                    }
                }

            }
            TYPE_MORE_ITEM ->{
                val data = item as MoreModel


                // A null or empty imageUrl hides the icon, so only the text is shown.
                if (TextUtils.isEmpty(data.imageUrl))
                    holder.gone(R.id.item_fastener_fliter_title_more_iv)
                else {
                    holder.visible(R.id.item_fastener_fliter_title_more_iv)
                    holder.setImage(R.id.item_fastener_fliter_title_more_iv, data.imageUrl)
                }

                // The tag and listener go on the text view, so only the text area is clickable.
                holder.setText(R.id.item_fastener_fliter_title_more_tv, data.titleTxt)
                    .setTag(R.id.item_fastener_fliter_title_more_tv, data)
                    .setClickListener(R.id.item_fastener_fliter_title_more_tv, onClickListener)
            }
        }

    }

    override fun getLayoutId(viewType: Int): Int {
        return when (viewType) {
            TYPE_TITLE_ITEM -> R.layout.item_fastener_fliter_title
            TYPE_MORE_ITEM -> R.layout.item_fastener_fliter_title_more
            else -> 0
        }
    }

    /**
     * Affects only later binds, because nothing here calls notifyDataSetChanged.
     */
    fun setFilterConfig(filterConfig: FilterConfig) {
        this.filterConfig = filterConfig
    }

    /**
     * These are declared var but are only read, as 0 for titles and 1 for the more item.
     */
    companion object {
        private var TYPE_TITLE_ITEM = 0
        private var TYPE_MORE_ITEM = 1
    }

    // 获取已选中的id ;分隔
    fun getSelectedIds(): String {
        // Walks the base adapter's data, not mListData; selected ids 12 and 34 give "12;34;" with
        // a trailing semicolon, and no selection gives an empty string.
        val selectBuilder = StringBuilder()
        if (!CollectionUtil.isEmpty(data)) {
            for (any in data) {
                if (any is CategoryProperty) {
                    if (any.isSelect) {
                        selectBuilder.append(any.propertyId)
                            .append(";")
                    }
                }
            }

        }
        return selectBuilder.toString()
    }
}
