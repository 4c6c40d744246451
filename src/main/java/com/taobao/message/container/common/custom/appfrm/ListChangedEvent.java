package com.taobao.message.container.common.custom.appfrm;

import java.util.List;

/**
 * A change of an observable list. Types: 0 inserted, 1 moved, 2 changed, 3 removed, 4 the whole
 * list as it is now; -1 marks a position or count that does not apply.
 */
public class ListChangedEvent<T> {
    private final List<T> list;
    private final int type;
    private final int from;
    private final int count;
    private final int to;

    public ListChangedEvent(List<T> list, int type, int from, int count, int to) {
        this.list = list;
        this.type = type;
        this.from = from;
        this.count = count;
        this.to = to;
    }

    public List<T> getList() {
        return list;
    }

    public int getType() {
        return type;
    }

    public int getFrom() {
        return from;
    }

    public int getCount() {
        return count;
    }

    public int getTo() {
        return to;
    }
}
