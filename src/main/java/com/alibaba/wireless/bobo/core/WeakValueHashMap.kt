/*
 * Caches values behind weak references inside a WeakHashMap, so the collector can reclaim both
 * keys and values. An entry whose value was collected is removed lazily, when get finds its
 * reference cleared.
 */
package com.alibaba.wireless.bobo.core

import java.lang.ref.WeakReference
import java.util.WeakHashMap

/**
 * 对WeakHashMap 的非线程安全的封装，使得被缓存的value会被弱引用包装，value被GC后，在下次get时删除表项
 */
class WeakValueHashMap<K, V> {

    private val mDatabase = WeakHashMap<K, WeakReference<V>>()

    operator fun get(key: K): V? {
        mDatabase[key]?.let {
            return it.get().also { value ->
                if (value == null) {
                    // 被缓存的项已经被回收掉，直接删除表项
                    mDatabase.remove(key)
                }
            }
        }
        // Reached both for an absent key and for a key whose value was already collected.
        return null
    }

    operator fun set(key: K, value: V) {
        mDatabase[key] = WeakReference(value)
    }

    fun clear() {
        mDatabase.clear()
    }
}
