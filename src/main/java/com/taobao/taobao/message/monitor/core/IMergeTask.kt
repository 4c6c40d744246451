package com.taobao.taobao.message.monitor.core

/**
 * A queued task that can absorb a later task of its kind instead of both being queued.
 */
interface IMergeTask {
    fun isMerge(task: IMergeTask): Boolean
    fun mergeTask(task: IMergeTask): Boolean
}
