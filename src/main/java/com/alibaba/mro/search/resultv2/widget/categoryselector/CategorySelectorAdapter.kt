/*
 * Turns a mixed list of rows into category-selector cells: a Category's categoryType picks one of
 * four view types, that type picks a layout, and bindViewHolder fills the layout by the same type.
 * Each cell gets its name, the Category as a tag, and the one shared click listener. Selection
 * state switches bolding, an indicator or a background drawable. Every cell except the bottom
 * "all" cell also sends an exposure event through UTLog, using the request and trace ids read from
 * CategoryManager.
 */
package com.alibaba.mro.search.resultv2.widget.categoryselector

import android.text.TextUtils
import android.view.View

import com.alibaba.mro.R
import com.alibaba.mro.search.resultv2.model.Category
import com.alibaba.mro.search.resultv2.widget.normaladapter.MroBaseNormalAdapter
import com.alibaba.mro.search.resultv2.widget.normaladapter.MroViewHolder
import com.alibaba.wireless.ut.UTLog

/**
 * Rows are held as Any, so mListData may hold non-Category entries; onClickListener is the single
 * listener set on the clickable view of every cell type.
 */
class CategorySelectorAdapter(private val mListData: ArrayList<Any>, private val onClickListener: View.OnClickListener) : MroBaseNormalAdapter<Any>(mListData) {
    /**
     * View-type codes returned by getItemViewType; each is one less than the categoryType it comes
     * from, e.g. categoryType 3 gives TYPE_BOTTOM_ONLY_TXT_ITEM, which is 2.
     */
    companion object {
        private const val TYPE_TOP_NORMAL_ITEM = 0
        private const val TYPE_BOTTOM_NORMAL_ITEM = 1
        private const val TYPE_BOTTOM_ONLY_TXT_ITEM = 2
        private const val TYPE_BOTTOM_ALL = 3
    }
    override fun getItemViewType(position: Int): Int {
        // Only Category rows with categoryType 1 to 4 get one of this adapter's types; any other
        // row or categoryType falls through to the base adapter's type.
        if (mListData[position] is Category) {
            when {
                (mListData[position] as Category).categoryType == 1 -> {
                    return TYPE_TOP_NORMAL_ITEM
                }
                (mListData[position] as Category).categoryType == 2 -> {
                    return TYPE_BOTTOM_NORMAL_ITEM
                }
                (mListData[position] as Category).categoryType == 3 -> {
                    return TYPE_BOTTOM_ONLY_TXT_ITEM
                }
                (mListData[position] as Category).categoryType == 4 -> {
                    return TYPE_BOTTOM_ALL
                }
            }
        }
        return super.getItemViewType(position)
    }

    override fun getLayoutId(viewType: Int): Int {
        return when (viewType) {
            TYPE_TOP_NORMAL_ITEM -> { return R.layout.item_category_selector_top_normal }
            TYPE_BOTTOM_NORMAL_ITEM -> { return R.layout.item_category_selector_bottom_normal }
            TYPE_BOTTOM_ONLY_TXT_ITEM -> { return R.layout.item_category_selector_bottom_only_txt }
            TYPE_BOTTOM_ALL -> {return R.layout.item_category_selector_all}
            else -> {
                // A view type outside the four codes gets layout id 0.
                0
            }
        }
    }

    /**
     * Branches on getItemViewType(position) rather than on the item itself, so item must be the
     * Category at that position for the cast in each branch to hold.
     */
    override fun bindViewHolder(holder: MroViewHolder, item: Any?, position: Int) {
        when(getItemViewType(position)) {
            TYPE_TOP_NORMAL_ITEM -> {
                val category = item as Category
                // With a null name the text, tag and click listener are left unbound, but the
                // selection styling and the exposure event below still run.
                category.categoryName?.let {nameVal ->
                    holder
                            .setText(R.id.item_category_selector_top_normal_tv, nameVal)
                            .setTag(R.id.item_category_selector_top_normal_tv, category)
                            .setClickListener(R.id.item_category_selector_top_normal_tv, onClickListener)
                }
                // isSelect and haveChildCategory are nullable; only true counts as selected, and
                // only false hides the indicator, so a selected category with a null
                // haveChildCategory still shows it.
                if (category.isSelect == true) {
                    if (category.haveChildCategory == false) {
                        holder.gone(R.id.item_category_selector_top_normal_indicator)
                    } else {
                        holder.visible(R.id.item_category_selector_top_normal_indicator)
                    }
                    holder.setTextBold(R.id.item_category_selector_top_normal_tv, true)
                } else {
                    // Unselected rows always hide the indicator and drop bold, so both branches
                    // leave the view in a definite state whatever it showed before.
                    holder.gone(R.id.item_category_selector_top_normal_indicator)
                    holder.setTextBold(R.id.item_category_selector_top_normal_tv, false)
                }
                // Exposure parameters are rebuilt on every bind, so each time this row is bound
                // another event is sent.
                val paramsMap = HashMap<String, String?>().apply {
                    put("requestId", CategoryManager.requestId)
                    put("traceId", CategoryManager.traceId)
                    // Top rows report their id under querycate, while both bottom types use
                    // gallopcate; selected_querycate is added only for selected rows.
                    put("querycate",category.categoryId.toString())
                    put("categoryName", category.categoryName)
                    if (category.isSelect == true) {
                        put("selected_querycate", category.categoryId.toString())
                    }
                }
                UTLog.viewExpose("Page_AMNewSNOfferViewController_querycate_true", paramsMap)
            }
            TYPE_BOTTOM_NORMAL_ITEM -> {
                val category = item as Category
                // The cell is filled only when both categoryName and imgUrl are non-null; if
                // either is null nothing here is bound, though the exposure event below still
                // fires.
                category.categoryName?.let { nameVal ->
                    category.imgUrl?.let { imgUrl ->
                        holder
                                .setText(R.id.item_category_selector_bottom_normal_tv, nameVal)
                                .setTag(R.id.item_category_selector_bottom_normal_ll, category)
                                .setClickListener(R.id.item_category_selector_bottom_normal_ll, onClickListener)
                        // The id is compared as a Double, so a categoryId of -88, whether integer
                        // or decimal, shows the fixed more icon instead of imgUrl; a null id
                        // compares unequal and goes on to the image branch.
                        if (category.categoryId?.toDouble() == -88.toDouble()) {
                            holder.setImageResource(R.id.item_category_selector_bottom_normal_iv, R.drawable.icon_category_more_img)
                        } else {
                            // An empty imgUrl falls back to the default drawable instead of being
                            // loaded.
                            if (TextUtils.isEmpty(imgUrl)) {
                                holder.setImageResource(R.id.item_category_selector_bottom_normal_iv, R.drawable.icon_category_default_img)
                            } else {
                                holder.setImage(R.id.item_category_selector_bottom_normal_iv, imgUrl)
                            }
                        }
                        // Selection here is shown only by the container's background drawable, not
                        // by text styling.
                        if (category.isSelect == true) {
                            holder.setBackgroundResource(R.id.item_category_selector_bottom_normal_ll, R.drawable.mro_shape_pop_fastener_image_and_text_select_bg)
                        } else {
                            holder.setBackgroundResource(R.id.item_category_selector_bottom_normal_ll, R.drawable.mro_shape_pop_fastener_image_and_text_normal_bg)
                        }
                    }
                }
                val paramsMap = HashMap<String, String?>().apply {
                    put("requestId", CategoryManager.requestId)
                    put("traceId", CategoryManager.traceId)
                    put("gallopcate",category.categoryId.toString())
                    put("categoryName", category.categoryName)
                    if (category.isSelect == true) {
                        put("selected_querycate", category.categoryId.toString())
                    }
                }
                UTLog.viewExpose("Page_AMNewSNOfferViewController_querycate_true", paramsMap)
            }
            TYPE_BOTTOM_ONLY_TXT_ITEM -> {
                val category = item as Category
                // run makes the name this; the background swap sits inside it, so a null name
                // leaves both the text and the background unset.
                category.categoryName?.run {
                    holder.setText(R.id.item_category_selector_bottom_only_tx_tv, this)
                            .setTag(R.id.item_category_selector_bottom_only_tx_tv, category)
                            .setClickListener(R.id.item_category_selector_bottom_only_tx_tv, onClickListener)
                    if (category.isSelect == true) {
                        holder.setBackgroundResource(R.id.item_category_selector_bottom_only_tx_tv, R.drawable.shape_category_selector_bottom_only_txt_selected_bg)
                    } else {
                        holder.setBackgroundResource(R.id.item_category_selector_bottom_only_tx_tv, R.drawable.shape_category_selector_bottom_only_tx_bg)
                    }
                }
                val paramsMap = HashMap<String, String?>().apply {
                    put("requestId", CategoryManager.requestId)
                    put("traceId", CategoryManager.traceId)
                    put("gallopcate",category.categoryId.toString())
                    put("categoryName", category.categoryName)
                    if (category.isSelect == true) {
                        put("selected_querycate", category.categoryId.toString())
                    }
                }
                UTLog.viewExpose("Page_AMNewSNOfferViewController_querycate_true", paramsMap)
            }
            // The all cell binds only its click listener and tag, with no text and no exposure
            // event.
            TYPE_BOTTOM_ALL -> {
                val category = item as Category
                holder.setClickListener(R.id.item_category_selector_bottom_all_ll, onClickListener)
                        .setTag(R.id.item_category_selector_bottom_all_ll, category)
            }
        }
    }

}
