/*
 * Holds a title text and an image URL. The init function leaves the image empty unless one is
 * given.
 */
package com.alibaba.mro.search.resultv2.model

class MoreModel {
    var titleTxt : String = ""
    var imageUrl : String = ""

    companion object {
        fun init(title : String, imageUrl : String = "") : MoreModel {
            val item = MoreModel()
            item.titleTxt = title
            item.imageUrl = imageUrl
            return item
        }
    }
}
