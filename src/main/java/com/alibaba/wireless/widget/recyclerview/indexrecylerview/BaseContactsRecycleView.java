package com.alibaba.wireless.widget.recyclerview.indexrecylerview;

import android.content.Context;
import android.util.AttributeSet;

import com.alibaba.wireless.widget.recyclerview.AliRecyclerView;

/**
 * The contact list view: an AliRecyclerView, which keeps the list's section indexer and fast
 * scroll settings.
 */
public class BaseContactsRecycleView extends AliRecyclerView {

    public BaseContactsRecycleView(Context context) {
        super(context);
    }

    public BaseContactsRecycleView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BaseContactsRecycleView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
