/*
 * Wraps the fastener filter payload and its tracking info as ComponentData; both properties start
 * null, so callers need safe calls to read them.
 */
package com.alibaba.mro.search.resultv2.widget.fastenerfilter.dto

import com.alibaba.mro.search.resultv2.widget.categoryselector.dto.ComponentTrackInfo
import com.alibaba.wireless.roc.data.ComponentData

class FastenerFilterComponentDto : ComponentData {

    /**
     * 组件数据
     */
    var data: FastenerFilterComponentData? = null

    /**
     * 埋点信息
     */
    var trackInfo: ComponentTrackInfo? = null
}
