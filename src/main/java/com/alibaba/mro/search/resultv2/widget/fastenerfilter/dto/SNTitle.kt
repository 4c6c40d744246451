/*
 * A group's title entry, selectable, with an id, name and image.
 */
package com.alibaba.mro.search.resultv2.widget.fastenerfilter.dto

class SNTitle {
    var id: String = ""
    var name: String = ""
    var img: String = ""
    var selected: Boolean = false
}
