package com.taobao.unit.center.sync.tool

interface ForegroundEventListener {
    fun onEvent(event: ForegroundEvent)
}
