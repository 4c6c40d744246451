/*
 * Holds the filter payload: result groups, tabs and a multi-column flag.
 */
package com.alibaba.mro.search.resultv2.widget.fastenerfilter.dto

class FastenerFilterComponentData {
    var snResult: List<SNResult>? = null
    var tabs: ArrayList<TabData>? = null
    var canSwitchMultiColumn: Boolean = false
}
