package com.alibaba.wireless.mvvm;

/**
 * A value that views observe; set(data, tag) marks where a change came from ("SyncToModel" when
 * a view wrote it).
 */
public interface IObserableField<T> {
    T get();

    void set(T t);

    void set(Object data, String tag);

    String getTag();

    void notifyDataChange();

    boolean isDoubbleBinding();
}
