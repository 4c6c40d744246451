/*
 * Names a log_id, a column and a new value for a single-row update.
 */
package com.taobao.taobao.message.monitor.store

data class UpdateDataParam constructor(val logId : String, val updateKey : String, val value : Any){

}
