/*
 * Host app and device fields that MonitorManager copies into the logs it builds.
 */
package com.taobao.taobao.message.monitor

data class MonitorConfig(val sdkVersion: String, val deviceId: String, val appKey: String,
                         val appVersion: String, val osVersion: String, val deviceVersion: String)
