/*
 * One selectable child option with an id, name, image and selection flag.
 */
package com.alibaba.mro.search.resultv2.widget.fastenerfilter.dto

class SNChildren {
    var id: String = ""
    var name: String = ""
    var img: String = ""
    var selected: Boolean = false
}
