/*
 * Holds one push trace's id, names, accumulated arguments and reported flag.
 */
package com.taobao.taobao.message.linkmonitor

class LinkNode(
    val traceId: String,
    val linkModuleName: String,
    var linkRoadName: String,
    var args: MutableMap<String, String>
) {
    var hasReportSuccRate: Boolean = false
}
