package com.taobao.message.container.common.custom.appfrm;

import java.util.List;

/**
 * A change of an observable list. Types: 0 inserted, 1 moved, 2 changed, 3 removed, 4 the whole
 * list as it is now; -1 marks a position or count that does not apply.
 */
public class ListChangedEvent<T> {
    private final List<T> list;
    private final int type;
    private final int positionStart;
    private final int itemCount;
    private final int toPosition;

    public ListChangedEvent(List<T> list, int type, int positionStart, int itemCount, int toPosition) {
        this.list = list;
        this.type = type;
        this.positionStart = positionStart;
        this.itemCount = itemCount;
        this.toPosition = toPosition;
    }

    public List<T> getList() {
        return list;
    }

    public int getType() {
        return type;
    }

    public int getPositionStart() {
        return positionStart;
    }

    public int getItemCount() {
        return itemCount;
    }

    public int getToPosition() {
        return toPosition;
    }
}
