/*
 * Keeps two registries keyed by class. One maps a class to values named by identifier strings, and
 * the other maps a class to a single value. Both maps are created in costlyIdempotentOperation, so
 * it must run before any register or get call.
 */
package com.taobao.message.container.config.base

import com.taobao.message.kit.core.BaseLazySingleInstance
import java.util.concurrent.ConcurrentHashMap

open class BaseContainer : BaseLazySingleInstance<BaseContainer>(){

    private lateinit var mMap : MutableMap<Class<*>, MutableMap<String, Any>>
    private lateinit var mSimpleMap: MutableMap<Class<*>, Any>

    override fun costlyIdempotentOperation(): BaseContainer {
        mMap = ConcurrentHashMap<Class<*>, MutableMap<String, Any>>(
            16
        )
        mSimpleMap = ConcurrentHashMap(8)
        return this
    }

    fun <T> register(type: Class<in T>, identifier: String, repository: T){
        var identifierMap : MutableMap<String, Any>? = mMap[type]
        if(identifierMap == null){
            identifierMap = ConcurrentHashMap(2)
            mMap[type] = identifierMap
        }
        // A null repository is not stored, but the per-type map has already been created above.
        if (repository != null) {
            identifierMap[identifier] = repository
        }
    }

    fun <T> register(type: Class<in T>, repository: T){
        if (repository != null) {
            mSimpleMap[type] = repository
        }
    }

    fun unregister(type: Class<*>, identifier: String){
        val identifierMap : MutableMap<String, Any>? = mMap[type]
        identifierMap?.remove(identifier)
    }

    @Suppress("UNCHECKED_CAST")
    fun <T> get(type: Class<T>, identifier: String) : T?{
        val identifierMap : MutableMap<String, Any>? = mMap[type]
        // Returns null when no map exists for the type or when the identifier is not registered
        // under it.
        return identifierMap?.let {
            try {
                it[identifier] as T
            } catch (e: Exception){
                e.printStackTrace()
                null
            }
        }
    }

    fun <T> get(type: Class<T>) : T ?{
        return mSimpleMap[type] as T
    }

}
