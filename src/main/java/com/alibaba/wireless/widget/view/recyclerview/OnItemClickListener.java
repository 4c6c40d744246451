package com.alibaba.wireless.widget.view.recyclerview;

import android.view.View;

/**
 * Told which item of a list was clicked: its view, its data and its position.
 */
public interface OnItemClickListener<T> {

    void onClick(View v, T data, int position);
}
