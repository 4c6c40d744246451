/*
 * Pairs a request with the models fetched for it; models may be null.
 */
package com.taobao.message.container.config.model

data class ResourcePackage(
    val request: ResourceRequest,
    var models: List<ResourceModel>?
) {
}
