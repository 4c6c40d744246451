/*
 * Singleton holding, for the whole process, the category lists and tracking ids set by the latest
 * CategoryComponent bind; reset sets all eight fields back to null.
 */
package com.alibaba.mro.search.resultv2.widget.categoryselector

object CategoryManager {
    var spm: String? = null
    var requestId: String? = null
    var traceId: String? = null
    var querycate: String? = null
    var gallopcate: String? = null

    //初始化查询：用来记录专业类目列表
    var profCatList: List<Any>? = null

    //初始化查询：用来记录一般类目列表
    var normalCatList: List<Any>? = null
    var lastSelectedPropertyId: String? = null

    fun reset() {
        spm = null
        requestId = null
        traceId = null
        querycate = null
        gallopcate = null
        profCatList = null
        normalCatList = null
        lastSelectedPropertyId = null
    }
}
