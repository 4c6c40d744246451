/*
 * Shows a mixed list of filter entries in a popup, where a header image may sit among selectable
 * value chips. getItemViewType sorts each item by its class: a CategoryPropertyValue becomes a
 * text-only or an image-and-text chip depending on haveImg(), and a FilterImageModel becomes a
 * header. getLayoutId turns that type into a layout, and bindViewHolder fills it. Colors and
 * backgrounds come from filterConfig, which is read at bind time, so setFilterConfig only affects
 * rows bound after the call. Taps go to the shared listener, and the tapped view carries its
 * CategoryPropertyValue as a tag.
 */
package com.alibaba.mro.search.resultv2.widget.fastenerfilter

import android.view.View

import com.alibaba.mro.R
import com.alibaba.mro.search.resultv2.model.CategoryPropertyValue
import com.alibaba.mro.search.resultv2.model.FilterImageModel
import com.alibaba.mro.search.resultv2.widget.normaladapter.MroBaseNormalAdapter
import com.alibaba.mro.search.resultv2.widget.normaladapter.MroViewHolder

import java.util.ArrayList

class PopFastenerFilterAdapter(private var onclickListener: View.OnClickListener,
                               data: ArrayList<Any> = arrayListOf<Any>(),
                               private var filterConfig: FilterConfig,
                               )
    : MroBaseNormalAdapter<Any>(data) {
    /**
     * The three view type codes are distinct, which is all that getItemViewType, getLayoutId and
     * bindViewHolder rely on.
     */
    companion object {
        private var TYPE_TEXT_ITEM = 0
        private var TYPE_IMAGE_AND_TEXT_ITEM = 1
        private var TYPE_HEADER_VIEW = 2
    }

    override fun getItemViewType(position: Int): Int {
        val item = data[position]
        return if (item is CategoryPropertyValue) {
            if (!item.haveImg()) {
                TYPE_TEXT_ITEM
            } else {
                TYPE_IMAGE_AND_TEXT_ITEM
            }
        } else if (item is FilterImageModel) {
            TYPE_HEADER_VIEW
        } else {
            // Items of any other class fall back to the base adapter's type, and getLayoutId maps
            // any unknown type to 0.
            super.getItemViewType(position)
        }
    }

    override fun bindViewHolder(holder: MroViewHolder, item: Any?, position: Int) {
        // The type is worked out again from the position, so each cast below holds only while item
        // is data[position].
        val itemViewType = getItemViewType(position)
        when {
            itemViewType == TYPE_TEXT_ITEM -> {
                val t = item as CategoryPropertyValue
                // A null valueName skips the text, tag, click listener and color together, so that
                // chip gets no tap handling here.
                t.valueName?.let {
                    holder.setText(R.id.item_pop_fastener_only_tv, it)
                        .setTag(R.id.item_pop_fastener_only_tv, t)
                        .setClickListener(R.id.item_pop_fastener_only_tv, onclickListener)
                        .setTextColor(R.id.item_pop_fastener_only_tv, filterConfig.filterPopItemTxtColor)
                }
                // A background is set in both branches, so a reused row never keeps the previous
                // item's selection look.
                if (t.isSelect) {
                    holder.setBackgroundResource(R.id.item_pop_fastener_only_tv,filterConfig.filterPopOnlyTxtSelectBg)
                } else {
                    holder.setBackgroundResource(R.id.item_pop_fastener_only_tv,filterConfig.filterPopOnlyTxtNormalBg)
                }
            }
            itemViewType == TYPE_IMAGE_AND_TEXT_ITEM -> {
                val t = item as CategoryPropertyValue
                t.valueName?.let {
                    holder.setText(R.id.item_pop_fastener_image_and_text_tv, it)
                        .setTextColor(R.id.item_pop_fastener_image_and_text_tv, filterConfig.filterPopItemTxtColor)
                }
                // The tag and click listener are set on the container, not the image. Without an
                // imgUrl the container is not wired for taps.
                t.imgUrl?.let {
                    holder.setImage(R.id.item_pop_fastener_image_and_text_iv, it)
                    .setTag(R.id.item_pop_fastener_image_ll,t)
                    .setClickListener(R.id.item_pop_fastener_image_ll, onclickListener)
                }
                if (t.isSelect) {
                    holder.setBackgroundResource(R.id.item_pop_fastener_image_ll,filterConfig.filterPopImageAndTxtSelectBg)
                } else {
                    holder.setBackgroundResource(R.id.item_pop_fastener_image_ll,filterConfig.filterPopImageAndTxtNormalBg)
                }
            }
            itemViewType ==TYPE_HEADER_VIEW -> {
                val t = item as FilterImageModel
                holder.setImage(R.id.item_pop_fastener_image_header_iv,t.imageUrl)
            }
            else -> {

            }
        }
    }

    override fun getLayoutId(viewType: Int): Int {
        return when {
            viewType == TYPE_IMAGE_AND_TEXT_ITEM -> {
                R.layout.item_pop_fastener_image_and_text
            }
            viewType == TYPE_TEXT_ITEM -> {
                R.layout.item_pop_fastener_text
            }
            viewType == TYPE_HEADER_VIEW -> {
                R.layout.item_pop_fastener_image_header
            }
            else -> {
                0
            }
        }
    }

    /**
     * Returns true only for FilterImageModel entries.
     */
    fun isHeader(position: Int) : Boolean{
        return getItemViewType(position) == TYPE_HEADER_VIEW
    }

    fun setFilterConfig(filterConfig:FilterConfig){
        this.filterConfig = filterConfig
    }
}
