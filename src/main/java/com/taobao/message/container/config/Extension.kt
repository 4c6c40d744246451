/*
 * Parses the string as a JSON object and copies its top-level entries into a LinkedHashMap,
 * keeping their order. If parsing yields null, an empty map is returned.
 */
package com.taobao.message.container.config

import com.alibaba.fastjson.JSON

fun String.json2Map(): MutableMap<String, Any>{
    val json = JSON.parseObject(this)
    if(json != null){
        val param: MutableMap<String, Any> =
            LinkedHashMap()
        val jsonIt: Iterator<MutableMap.MutableEntry<String, Any>> =
            json.innerMap.entries.iterator()
        while (jsonIt.hasNext()) {
            val vo = jsonIt.next()
            val key = vo.key
            val value = vo.value
            param[key] = value
        }
        return param
    }
    return mutableMapOf()
}
