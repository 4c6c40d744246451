/*
 * Keeps a replaceable list of items for a recycler adapter, reports its size as the data item
 * count (zero while no list is set), and passes that same list to a section indexer when asked.
 */
package com.alibaba.wireless.wangwang.ui2.stranger;

import android.content.Context;

import com.alibaba.wireless.widget.recyclerview.AliRecyclerAdapter;
import com.alibaba.wireless.widget.recyclerview.indexrecylerview.ISectionIndexer;

import java.util.List;

abstract public class BaseRecylerListAdapter<T> extends AliRecyclerAdapter {
    protected List<T> mContactsData;
    protected Context mContext;

    public BaseRecylerListAdapter(Context context) {
        this.mContext = context;
    }

    public void setDataToNotify(List<T> data){
        this.mContactsData = data;
        notifyDataSetChanged();
    }

    @Override
    public int getDataItemCount() {
        return mContactsData == null ? 0 : mContactsData.size();
    }

    public T getItem(int position){
        // Null while no list is set; otherwise a position outside the list throws from the list
        // itself.
        return mContactsData == null ? null : mContactsData.get(position);
    }

    public void notifyIndexerDataChanged(ISectionIndexer indexer){
        indexer.notifyDataChanged(mContactsData);
    }
}
