/*
 * Base value entry with an id, a display name and a selection flag.
 */
package com.alibaba.mro.search.resultv2.model

import com.alibaba.wireless.roc.data.ComponentData

open class PropertyValue : ComponentData {

    var valueId: String? = null
    var valueName: String? = null
    var isSelect: Boolean = false
}
