package com.taobao.unit.center.sync.tool

enum class ForegroundEvent {
    BACK_2_FORE, FORE_2_BACK
}
