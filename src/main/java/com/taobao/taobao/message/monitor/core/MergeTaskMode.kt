package com.taobao.taobao.message.monitor.core

/**
 * Whether a new task may merge into a queued one, scanning the queue from its head or its tail.
 */
enum class MergeTaskMode {
    NONE, MERGE_FROM_HEAD, MERGE_FROM_TAIL
}
