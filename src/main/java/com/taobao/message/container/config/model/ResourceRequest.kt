/*
 * Describes a fetch: SDK version, scenes, and a strategy string that defaults to
 * remote_while_invalid_local.
 */
package com.taobao.message.container.config.model

data class ResourceRequest(
    val sdkVersion: Int,
    val sceneList: List<Scene>,
    val fetchStrategy: String = "remote_while_invalid_local"
) {
}
