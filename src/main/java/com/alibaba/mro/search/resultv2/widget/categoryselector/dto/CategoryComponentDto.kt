/*
 * Wraps a category component's payload and its tracking info as ComponentData.
 */
package com.alibaba.mro.search.resultv2.widget.categoryselector.dto

import com.alibaba.wireless.roc.data.ComponentData

class CategoryComponentDto : ComponentData {
    var data: CategoryComponentData? = null
    var trackInfo: ComponentTrackInfo? = null
}
