/*
 * Mutable holder for a custom user-track event: page name, event id, three string arguments and a
 * string map. Fields are private and exposed only through get and set pairs that store values
 * unchanged. The event id defaults to 0 and the rest to null.
 */
package com.taobao.message.bridge.weexbase.param.usertrack

class ParamCustomAdvance {
    private var pageName: String? = null
    private var eventid = 0
    private var arg1: String? = null
    private var arg2: String? = null
    private var arg3: String? = null
    private var params: Map<String, String>? = null

    fun getPageName(): String? {
        return pageName
    }

    fun setPageName(pageName: String?) {
        this.pageName = pageName
    }

    fun getEventid(): Int {
        return eventid
    }

    fun setEventid(eventid: Int) {
        this.eventid = eventid
    }

    fun getArg1(): String? {
        return arg1
    }

    fun setArg1(arg1: String?) {
        this.arg1 = arg1
    }

    fun getArg2(): String? {
        return arg2
    }

    fun setArg2(arg2: String?) {
        this.arg2 = arg2
    }

    fun getArg3(): String? {
        return arg3
    }

    fun setArg3(arg3: String?) {
        this.arg3 = arg3
    }

    fun getParams(): Map<String, String>? {
        return params
    }

    /**
     * Keeps the caller's map reference.
     */
    fun setParams(params: Map<String, String>?) {
        this.params = params
    }
}
