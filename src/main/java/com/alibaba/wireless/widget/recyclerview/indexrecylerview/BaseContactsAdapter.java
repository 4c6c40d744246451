package com.alibaba.wireless.widget.recyclerview.indexrecylerview;

import android.content.Context;

import com.alibaba.wireless.widget.recyclerview.AliRecyclerAdapter;

import java.util.List;

/**
 * Adapter of an indexed contact list: the rows are the contacts list, between the header and
 * footer of AliRecyclerAdapter.
 */
public abstract class BaseContactsAdapter<T> extends AliRecyclerAdapter {
    protected Context mContext;
    protected List<T> mContactsData;

    public BaseContactsAdapter(Context context) {
        mContext = context;
    }

    /** Null outside the list. */
    public T getItem(int position) {
        if (mContactsData == null || position < 0 || position >= mContactsData.size()) {
            return null;
        }
        return mContactsData.get(position);
    }

    @Override
    public int getDataItemCount() {
        return mContactsData == null ? 0 : mContactsData.size();
    }
}
