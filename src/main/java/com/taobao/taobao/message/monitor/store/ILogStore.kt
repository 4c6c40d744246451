/*
 * Contract for a log store, typed by log kind and query parameter. Writes and deletes report
 * success as a Boolean, and reads return lists of logs; FullLinkLogStore implements it over
 * SQLite.
 */
package com.taobao.taobao.message.monitor.store

import com.taobao.taobao.message.monitor.model.IDragParam
import com.taobao.taobao.message.monitor.model.ILog

interface ILogStore<T : ILog, IDRAGPARAM : IDragParam> {
    fun dropOldData(): Boolean
    fun getNeedReportDatas(): List<T>
    fun getDragDatas(dragParam: IDRAGPARAM): List<T>
    fun dropData(logList:List<T>): Boolean
    fun updateData(updateDatas: List<UpdateDataParam>): Boolean
    fun recordData(logList: List<T>): Boolean
}
