/*
 * One selectable property value that can also carry an image. The init function sets all four
 * fields, and isSelect defaults to false.
 */
package com.alibaba.mro.search.resultv2.model

import android.text.TextUtils

class CategoryPropertyValue : PropertyValue() {

    var imgUrl: String? = null

    /**
     * Returns true when imgUrl is neither null nor empty.
     */
    fun haveImg(): Boolean {
        return !TextUtils.isEmpty(imgUrl)
    }

    companion object {
        fun init(imgUrl: String, valueId: String, valueName: String, isSelect: Boolean = false): CategoryPropertyValue {
            val item = CategoryPropertyValue()
            item.imgUrl = imgUrl
            item.valueId = valueId
            item.valueName = valueName
            item.isSelect = isSelect
            return item
        }
    }
}
