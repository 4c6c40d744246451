package com.taobao.taobao.message.monitor

/**
 * Shared top-level log tag for every file in this package.
 */
const val TAG = "MonitorManager"
