/*
 * Keeps a LinkedList within lruSize by removing entries from the head before each add or addAll.
 */
package com.taobao.taobao.message.monitor.store

import java.util.LinkedList

internal class LruLinkedList<E> constructor(private val lruSize: Int) : LinkedList<E>() {

    override val size : Int
    get() = super.size

    override fun addAll(elements: Collection<E>): Boolean {
        checkLru(elements.size)
        return super.addAll(elements)
    }

    override fun add(element: E): Boolean {
        checkLru(1)
        return super.add(element)
    }

    // Drops the oldest entries so the list stays within lruSize after adding
    private fun checkLru(elementSize : Int){
        if((size + elementSize) > lruSize){
            // Removal never exceeds the current size: with lruSize 3, size 2 and addAll of 4
            // items, both old items go and the list ends with 4.
            val removeSize = minOf((size + elementSize) - lruSize, size)
            for(i in 0 until removeSize){
                removeAt(0)
            }
        }
    }
}
