package com.taobao.message.container.config.adapter

import com.taobao.message.container.config.model.ResourceModel

/**
 * Open point run on fetched resources before they are stored.
 */
interface OpenPointProcessor {
    fun beforeStore(models: List<ResourceModel>): List<ResourceModel>
}
