/*
 * Describes one professional category with ids, name, image and selection; both ids default to
 * -99.
 */
package com.alibaba.mro.search.resultv2.widget.categoryselector.dto

class ProfessionCat {
    var selected = false
    var catId: Long = -99
    var cbuCategoryId: Long = -99
    var name: String = ""
    var img: String = ""
}
