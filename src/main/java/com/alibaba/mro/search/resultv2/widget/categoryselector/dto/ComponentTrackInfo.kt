/*
 * Keeps exposure, jump and UI tracking arguments as raw JSON objects, each null until set.
 */
package com.alibaba.mro.search.resultv2.widget.categoryselector.dto

import com.alibaba.fastjson.JSONObject

class ComponentTrackInfo {
    var expoArgs: JSONObject? = null
    var jumpArgs: JSONObject? = null
    var uiTrackInfo: JSONObject? = null
}
