/*
 * Keeps the search history as a lazily created singleton: a keyword list, newest first, loaded
 * once from a container cache when the instance is built. Each change edits the list on the
 * calling thread, then writes the whole list back to the cache on a background thread.
 */
package com.alibaba.mro.search.input.history

import com.alibaba.wireless.container.cache.ContainerCache
import com.alibaba.wireless.core.util.AliThreadPool

import java.util.LinkedList

class MroSearchHistoryMgr private constructor() {

    private val mCache = ContainerCache(CACHE_KEY)
    private var mHistoryList: LinkedList<String>?

    val historyList: LinkedList<String>
        get() = mHistoryList!!

    init {
        // A missing cache entry gives null, which is replaced by an empty list.
        mHistoryList = mCache.getAsObject(CACHE_PATH) as LinkedList<String>?
        if (null == mHistoryList) {
            mHistoryList = LinkedList()
        }
    }

    /**
     * The position must be a valid index, or removeAt throws before anything is saved.
     */
    fun removeHistoryKey(position: Int) {
        mHistoryList!!.removeAt(position)
        saveWordsAsync()
    }

    fun clearHistoryKey() {
        mHistoryList!!.clear()
        saveWordsAsync()
    }

    fun putHistoryKey(key: String) {
        // A repeated key is moved to the front rather than duplicated: with [a, b, c], putting b
        // gives [b, a, c].
        if (mHistoryList!!.contains(key)) {
            mHistoryList!!.remove(key)
        }
        mHistoryList!!.addFirst(key)
        saveWordsAsync()
    }

    private fun saveWordsAsync() {
        AliThreadPool.runInBackground { mCache.put(CACHE_PATH, mHistoryList) }
    }

    companion object {

        private val CACHE_KEY = "Mro_Search"
        private val CACHE_PATH = "search_history"

        @JvmStatic
        val instance: MroSearchHistoryMgr by lazy {
            MroSearchHistoryMgr()
        }
    }

}
