/*
 * Uploads a batch of ILog records, then reports a result code and the list.
 */
package com.taobao.taobao.message.monitor.upload

import com.taobao.taobao.message.monitor.model.ILog

interface ILogUpload<T : ILog> {
    fun upload(logs: List<T>, callback: ((Int, List<T>) -> Unit)?)
}
