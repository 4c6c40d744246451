/*
 * Carries tracking arguments such as tabs, category ids, filters and trace and request ids, all
 * nullable strings.
 */
package com.alibaba.mro.search.resultv2.widget.categoryselector.dto

class TrackInfo {
    var tabs: String? = null
    var querycate: String? = null
    var gallopcate: String? = null
    var object_type: String? = null
    var filters: String? = null
    var traceId: String? = null
    var requestId: String? = null
}
