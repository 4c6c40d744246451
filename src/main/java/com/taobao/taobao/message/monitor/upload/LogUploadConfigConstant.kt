package com.taobao.taobao.message.monitor.upload

/**
 * Where the monitor's logs are uploaded: the log service endpoint, its projects and log stores,
 * and their access keys. No endpoint or key is configured in this app.
 */
object LogUploadConfigConstant {
    const val endPoint = ""
    const val ampAccessId = ""
    const val ampAccessSecret = ""
    const val dingAccessId = ""
    const val dingAccessSecret = ""
    const val ampProjectName = "message-monitor"
    const val ampFullLinkLogStore = "full_link"
    const val ampMonitorErrorLogStore = "monitor_error"
    const val ampDaiMonitorLogStore = "dai_monitor"
    const val dingProjectName = "message-monitor-ding"
    const val dingLogStore = "full_link"
    const val dingMapLogStore = "full_link_map"
}
