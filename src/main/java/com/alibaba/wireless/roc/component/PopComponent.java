package com.alibaba.wireless.roc.component;

import android.content.Context;

import com.alibaba.wireless.roc.data.ComponentData;

/**
 * A component that pops over the page instead of taking a row: the page keeps it apart from its
 * list components.
 */
public class PopComponent<T extends ComponentData> extends RocUIComponent<T> {

    public PopComponent(Context context) {
        super(context);
    }
}
