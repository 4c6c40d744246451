/*
 * A result group with an optional title, child options, type and its own selection flag.
 */
package com.alibaba.mro.search.resultv2.widget.fastenerfilter.dto

class SNResult {
    // id不可为空
    var id: String = ""
    var name: String = ""
    var title: SNTitle? = null
    var children: ArrayList<SNChildren>? = null
    var selected: Boolean = false
    var type: String? = null
}
