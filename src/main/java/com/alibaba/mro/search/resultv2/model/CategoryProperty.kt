/*
 * Models one filter property whose values list holds CategoryPropertyValue entries, optionally led
 * by a FilterImageModel header built from imgUrl. The values' own isSelect flags are the pending
 * choice, and selectValues, keyed by valueId, keeps the confirmed one. changeTemporarySelectValues
 * either commits the flags into the map or restores them from it.
 */
package com.alibaba.mro.search.resultv2.model

import android.text.TextUtils

class CategoryProperty : Property() {

    var key : String? = null
    var values: ArrayList<Any> = ArrayList()
    var imgUrl: String? = null
    /**
     * Holds the confirmed selection, keyed by valueId; it keeps only values that have a non-null
     * id and isSelect true.
     */
    var selectValues : HashMap<Any, Any> = HashMap()

    fun haveHeader(): Boolean {
        return !TextUtils.isEmpty(imgUrl)
    }

    /**
     * Inserts the header at index 0 only when both imgUrl and values are non-empty, so haveHeader
     * can be true with no header present.
     */
    fun addHeader() {
        if (!TextUtils.isEmpty(imgUrl) && haveChild()) {
            val headModel  = FilterImageModel().also {
                it.imageUrl = this.imgUrl.toString()
            }
            values.add(0,headModel)
        }
    }

    fun haveChild(): Boolean {
        return !values.isEmpty()
    }

    fun haveSelectChild(): Boolean {
        return selectValues.size > 0
    }

    /**
     * If two values share a valueId, a later unselected value removes the entry that an earlier
     * selected one added.
     */
    private fun changeSelect(key: Any, values: Any) {
        if (values is CategoryPropertyValue) {
            var property = values
            if (selectValues.containsKey(key)) {
                if (property.isSelect) {
                    selectValues[key] = values
                } else {
                    selectValues.remove(key)
                }
            } else {
                if (property.isSelect) {
                    selectValues[key] = values
                }
            }
        }
    }

    // isSure: store the current value selection in selectValues; otherwise restore the values' selection from selectValues
    fun changeTemporarySelectValues(isSure: Boolean) {
        if (isSure) {
            selectValues.clear()
            values.forEach {
                if (it is CategoryPropertyValue) {
                    it.valueId?.run {
                        changeSelect(this, it)
                    }
                }
            }
        } else {
            // Each value ends up selected exactly when its valueId is a key. A null valueId is
            // never a key, so that value ends up unselected.
            values.forEach {
                if (it is CategoryPropertyValue) {
                    var property = it
                    var isContain = false
                    this.selectValues.keys.forEach {
                        if (property.valueId == it) {
                            isContain = true
                        }
                    }
                    if (isContain) {
                        property.isSelect = true
                    } else {
                        property.isSelect = false
                    }
                }
            }
        }
    }

    /**
     * Clears only the flags and leaves selectValues untouched, so
     * changeTemporarySelectValues(false) can restore them.
     */
    fun resetValues() {
        values.forEach {
            if (it is CategoryPropertyValue) {
                it.isSelect = false
            }
        }
    }

    companion object {
        fun init(imgUrl: String, key: String?, propertyId: String, propertyName: String, values: ArrayList<Any>, isSelect: Boolean = false): CategoryProperty {
            val item = CategoryProperty()

            // Any other key leaves item.key null.
            if (key == "feature") {
                item.key = "featurePair"
            } else if (key == "catflat") {
                item.key = "categoryId"
            }

            item.imgUrl = imgUrl
            item.propertyId = propertyId
            item.propertyName = propertyName
            // The list is stored, not copied, so addHeader below inserts into the caller's list.
            item.values = values
            item.isSelect = isSelect
            if (item.haveChild()) {
                item.selectValues = HashMap()
            }
            item.addHeader()

            return item
        }
    }
}
