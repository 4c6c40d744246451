/*
 * Models a top-level feedback outline entry that can hold child entries. Its selected and open
 * states come from its own flags together with its children.
 */
package com.alibaba.wireless.search.aksearch.feedback.model

class FeedbackOutlineModel {
    var isItemOpen = false
    var isSelect = false
    var itemTitle: String = ""
    var itemList: ArrayList<FeedbackOutlineItemModel> = ArrayList()

    fun haveItem(): Boolean {
        return itemList.size > 0
    }

    fun getIsSelect(): Boolean {
        // Counts as selected when this entry or any child is selected. For example, isSelect false
        // with one selected child gives true.
        return isSelect || itemHaveSelect()
    }

    fun isOpen(): Boolean {
        // An entry with no children never reports open, whatever isItemOpen holds.
        return if (haveItem()) {
            isItemOpen
        } else {
            false
        }
    }

    /**
     * Stops at the first selected child. An empty list gives false.
     */
    fun itemHaveSelect(): Boolean {
        if (itemList != null) {
            for (item in itemList) {
                if (item.isSelect) {
                    return true
                }
            }
        }
        return false
    }
}
