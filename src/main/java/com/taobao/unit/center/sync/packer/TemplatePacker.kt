package com.taobao.unit.center.sync.packer

import org.json.JSONObject

object TemplatePacker {

    /** The layoutStyle ("card", "bubble") of a template's data, or "" when it has none. */
    fun getLayoutStyle(layout: String): String = try {
        JSONObject(layout).optString("layoutStyle")
    } catch (e: Exception) {
        ""
    }
}
