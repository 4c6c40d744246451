package com.taobao.uikit.component.listener;

import android.view.View;

/** Told which item of a grid or list was clicked, with its view. */
public interface OnItemClickListener<T> {
    void onClick(View view, T item);
}
