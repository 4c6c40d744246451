package com.taobao.taobao.message.monitor

/**
 * What the host application tells the monitor about the device, the app and the session.
 */
interface IMonitorApplication {
    fun sdkVersion(): String
    fun deviceId(): String
    fun appKey(): String
    fun appVersion(): String
    fun osVersion(): String
    fun deviceVersion(): String
    fun network(): Int?
    fun accs(): Boolean?
    fun foreground(): Boolean?
    fun login(): Int?
    fun mtop(): Boolean?
}
