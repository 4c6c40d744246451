package com.taobao.message.container.config.base

import java.util.concurrent.ConcurrentHashMap

/**
 * Keeps the config module's parts: one instance a type, or one a type and identifier.
 */
object ModuleManager {

    private val modules = ConcurrentHashMap<String, Any>()

    private fun key(clazz: Class<*>, identifier: String?) = if (identifier == null) clazz.name else "${clazz.name}#$identifier"

    @JvmStatic
    fun <T : Any> register(clazz: Class<T>, module: T) {
        modules[key(clazz, null)] = module
    }

    @JvmStatic
    fun <T : Any> register(clazz: Class<T>, identifier: String, module: T) {
        modules[key(clazz, identifier)] = module
    }

    @JvmStatic
    fun <T> get(clazz: Class<T>): T? = clazz.cast(modules[key(clazz, null)])

    @JvmStatic
    fun <T> get(clazz: Class<T>, identifier: String): T? = clazz.cast(modules[key(clazz, identifier)])
}
