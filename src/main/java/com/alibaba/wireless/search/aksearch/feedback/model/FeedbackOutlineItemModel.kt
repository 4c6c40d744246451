/*
 * Holds one sub-entry of a feedback outline: its title text and whether it is selected.
 */
package com.alibaba.wireless.search.aksearch.feedback.model

class FeedbackOutlineItemModel {
    var isSelect = false
    var itemTitle: String = ""
}
