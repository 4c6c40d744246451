/*
 * Implements the ILogStore contract for MonitorLog entries queried by IDragParam, but every
 * operation, whether reading, dragging, recording, updating or dropping data, throws a
 * RuntimeException instead of touching storage.
 */
package com.taobao.taobao.message.monitor.store

import com.taobao.taobao.message.monitor.model.IDragParam
import com.taobao.taobao.message.monitor.model.MonitorLog

/**
 * The class holds no fields, so each call fails the same way whatever was called before.
 */
class DaiMonitorLogStore: ILogStore<MonitorLog, IDragParam> {
    override fun dropOldData(): Boolean {
        throw RuntimeException("not impl");
    }

    override fun getNeedReportDatas(): List<MonitorLog> {
        throw RuntimeException("not impl");
    }

    override fun getDragDatas(dragParam: IDragParam): List<MonitorLog> {
        throw RuntimeException("not impl");
    }

    override fun dropData(logList: List<MonitorLog>): Boolean {
        throw RuntimeException("not impl");
    }

    override fun recordData(logList: List<MonitorLog>): Boolean {
        throw RuntimeException("not impl");
    }

    override fun updateData(updateDatas: List<UpdateDataParam>): Boolean {
        throw RuntimeException("not impl");
    }
}
