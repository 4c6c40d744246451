/*
 * Adds a fastjson extension that overwrites existing values with templates bound to a context.
 */
package com.taobao.message.chat.component.messageflow.view.extend

import com.taobao.message.kit.util.URLUtil

/**
 * 对当前json对象中已有的字段，用tplData中同名字段的模板绑定context后的结果覆盖
 * @param tplData
 */
fun com.alibaba.fastjson.JSONObject.mergeJSONObject(tplData: com.alibaba.fastjson.JSONObject, context: Map<String?, Any?>?) {
    if (!isEmpty() && !tplData.isEmpty())
    keys.forEach {
        if (tplData.containsKey(it)) {
            // Only keys already present here are replaced; keys found only in tplData are never
            // added.
            this[it] = URLUtil.bindParamWith(tplData.getString(it), context, false)
        }
    }
}
