/*
 * Identifies a scene by aScene, with an optional dScene and an ext map that can be changed.
 */
package com.taobao.message.container.config.model

data class Scene(val aScene: String,
                 var dScene: String? = null,
                 var ext: MutableMap<String, Any>? = LinkedHashMap())
