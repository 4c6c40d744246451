/*
 * A flat category record with a selection flag and a child indicator. The init function fills the
 * id, name, image, selection and type, and leaves sortOrder, cbuCategory and haveChildCategory at
 * their defaults.
 */
package com.alibaba.mro.search.resultv2.model

import com.alibaba.wireless.roc.data.ComponentData

open class Category : ComponentData {

    var categoryId: Long? = null
    var categoryName: String? = null
    var categoryType: Int? = null
    var sortOrder: Int? = null
    var imgUrl: String? = null
    var cbuCategory: Long? = null
    var isSelect: Boolean = false
    var haveChildCategory : Boolean = false

    companion object {
        fun init(categoryId: Long?, categoryName: String?, imgUrl: String?, isSelect: Boolean, categoryType: Int?): Category {
            val item = Category()
            item.categoryId = categoryId
            item.categoryName = categoryName
            item.imgUrl = imgUrl
            item.isSelect = isSelect
            item.categoryType = categoryType
            return item
        }
    }
}
