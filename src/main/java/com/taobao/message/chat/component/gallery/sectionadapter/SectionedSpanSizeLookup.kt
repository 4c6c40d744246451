/*
 * Tells a GridLayoutManager how wide each row is by asking the adapter whether the position is a
 * header. A header takes the full span count, so it sits on its own line, and each item takes one
 * cell.
 */
package com.taobao.message.chat.component.gallery.sectionadapter

import androidx.recyclerview.widget.GridLayoutManager

/**
 * <pre>
 *     desc   : spanSizeLookup
 *
 * </pre>
 */
class SectionedSpanSizeLookup(var adapter: SectionedRecyclerViewAdapter<*, *, *>, var layoutManager: GridLayoutManager) : GridLayoutManager.SpanSizeLookup() {

    override fun getSpanSize(position: Int): Int {
        return if (adapter.isSectionHeaderPosition(position)) {
            layoutManager.spanCount
        } else 1
    }
}
