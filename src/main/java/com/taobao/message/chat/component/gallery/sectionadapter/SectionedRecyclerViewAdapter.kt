/*
 * Shows sections as one flat list of SectionItem rows, where rows with isHead set are headers and
 * all others are items. The view type of each row comes from that flag. Creating and binding views
 * is handed to the subclass's abstract hooks. setItems must run before RecyclerView asks for the
 * count or any row.
 */
package com.taobao.message.chat.component.gallery.sectionadapter

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.taobao.message.chat.component.gallery.sectionadapter.bean.Section
import com.taobao.message.chat.component.gallery.sectionadapter.bean.SectionItem

/**
 * Adapter that shows a flat list of section headers and section items.
 */
abstract class SectionedRecyclerViewAdapter<H : RecyclerView.ViewHolder?, VH : RecyclerView.ViewHolder?, T> : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * These are the only two values getItemViewType returns, so the viewType given to the subclass
     * hooks is always one of them.
     */
    companion object {
        protected const val TYPE_SECTION_HEADER = -1
        protected const val TYPE_ITEM = -2
    }

    /**
     * Because this is lateinit, any adapter call made before setItems throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var sectionItems: List<SectionItem<T>>

    fun setItems(sectionItems: List<SectionItem<T>>) {
        this.sectionItems = sectionItems
    }

    override fun getItemCount(): Int {
        return sectionItems.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return if (isSectionHeader(viewType)) {
            onCreateSectionHeaderViewHolder(parent, viewType)
        } else {
            onCreateItemViewHolder(parent, viewType)
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val sectionItem: SectionItem<T> = sectionItems[position]
        // A header row passes only its Section to the subclass, while an item row passes the whole
        // SectionItem, content included.
        if (isSectionHeaderPosition(position)) onBindSectionHeaderViewHolder(holder as H, sectionItem.section) else onBindItemViewHolder(holder as VH, sectionItem)
    }

    override fun getItemViewType(position: Int): Int {
        return if (isSectionHeaderPosition(position)) {
            sectionHeaderViewType
        } else {
            sectionItemViewType
        }
    }


    protected abstract fun onCreateSectionHeaderViewHolder(parent: ViewGroup?, viewType: Int): RecyclerView.ViewHolder

    protected abstract fun onCreateItemViewHolder(parent: ViewGroup?, viewType: Int): RecyclerView.ViewHolder

    protected abstract fun onBindSectionHeaderViewHolder(holder: H, section: Section?)

    protected abstract fun onBindItemViewHolder(holder: VH, item: SectionItem<T>)

    /**
     * Both getItemViewType here and SectionedSpanSizeLookup use this check, and a position outside
     * the list throws IndexOutOfBoundsException.
     */
    fun isSectionHeaderPosition(position: Int): Boolean {
        return sectionItems[position].isHead
    }

    private val sectionHeaderViewType: Int
        get() = TYPE_SECTION_HEADER

    private val sectionItemViewType: Int
        get() = TYPE_ITEM

    /**
     * Any viewType other than the header constant is treated as an item.
     */
    private fun isSectionHeader(viewType: Int): Boolean {
        return viewType == TYPE_SECTION_HEADER
    }
}
