// Stand-in for the white-page detector's short history (com.taobao.monitor.terminator.impl): the last
// entries added, oldest first, up to its size.
package com.taobao.monitor.terminator.impl;

import java.util.ArrayDeque;
import java.util.Iterator;

public class LRUCache<T> implements Iterable<T> {

    private final int size;
    private final ArrayDeque<T> entries = new ArrayDeque<>();

    public LRUCache(int size) {
        this.size = size;
    }

    public void add(T entry) {
        entries.addLast(entry);
        while (entries.size() > size) {
            entries.removeFirst();
        }
    }

    @Override
    public Iterator<T> iterator() {
        return entries.iterator();
    }
}
