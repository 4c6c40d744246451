/*
 * Describes one ordinary category; catId defaults to -99 until assigned.
 */
package com.alibaba.mro.search.resultv2.widget.categoryselector.dto

class NormalCatInfo {
    var relatedProfessionCatId: Boolean = false
    var selected: Boolean = false
    var catId: Long = -99
    var name: String = ""
}
