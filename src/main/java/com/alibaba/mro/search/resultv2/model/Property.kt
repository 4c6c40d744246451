/*
 * Base fields for CategoryProperty and OfferProperty: id, name, unit and a selection flag.
 */
package com.alibaba.mro.search.resultv2.model

import com.alibaba.wireless.roc.data.ComponentData

open class Property : ComponentData {

    var propertyId: String? = null
    var propertyName: String? = null
    var unit: String? = null
    var isSelect: Boolean = false
}
