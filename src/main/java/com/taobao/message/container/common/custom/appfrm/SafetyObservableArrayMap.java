package com.taobao.message.container.common.custom.appfrm;

import androidx.databinding.ObservableArrayMap;

/**
 * An observable map whose changes are made under its own lock, so presenters may set properties
 * from any thread.
 */
public class SafetyObservableArrayMap<K, V> extends ObservableArrayMap<K, V> {

    @Override
    public synchronized V put(K key, V value) {
        return super.put(key, value);
    }

    @Override
    public synchronized V remove(Object key) {
        return super.remove(key);
    }

    @Override
    public synchronized V removeAt(int index) {
        return super.removeAt(index);
    }

    @Override
    public synchronized void clear() {
        super.clear();
    }
}
