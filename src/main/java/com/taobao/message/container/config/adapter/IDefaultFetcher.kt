package com.taobao.message.container.config.adapter

import com.taobao.message.container.config.model.ResourceModel
import com.taobao.message.container.config.model.Scene

/**
 * Gives the built-in resources for scenes that have none stored or fetched.
 */
interface IDefaultFetcher {
    fun fetchDefault(sceneList: List<Scene>): List<ResourceModel>
}
