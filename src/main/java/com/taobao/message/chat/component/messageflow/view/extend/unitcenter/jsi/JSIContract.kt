/*
 * Data holders for a JS-rendered unit: JSProps pairs a JSVO with url, data, cache time and string
 * extras, which Interface renders.
 */
package com.taobao.message.chat.component.messageflow.view.extend.unitcenter.jsi

class JSIContract {

    class JSProps(var jsVO: JSVO,
                  var url: String) {
        var data: String = ""
        var cacheTime = 0
        var ext: MutableMap<String, String> = mutableMapOf()
    }

    class JSVO(var url: String) {
        var data: String = ""
    }

    interface Interface {
        fun render(jsVO: JSVO)
    }
}
