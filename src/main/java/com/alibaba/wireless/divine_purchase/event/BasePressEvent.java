package com.alibaba.wireless.divine_purchase.event;

/**
 * Tells the screen that hosts the purchase page to add (add true) or drop its back-key listener.
 */
public class BasePressEvent {

    private BackPressedListener listener;
    private boolean add;

    public BasePressEvent(BackPressedListener listener, boolean add) {
        this.listener = listener;
        this.add = add;
    }

    public BackPressedListener getListener() {
        return listener;
    }

    public boolean isAdd() {
        return add;
    }
}
