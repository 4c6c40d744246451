// Stand-in for the message UI kit's list adapter base (com.taobao.message.uikit.widget.BaseMultiTypesListAdapter):
// each item picks its row layout; a row view is inflated per layout, its holder kept in the
// view's tag and reused when the recycled view came from the same layout.
package com.taobao.message.uikit.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseMultiTypesListAdapter<VH, D> extends BaseAdapter {
    protected Context mContext;
    protected LayoutInflater mInflater;
    protected List<D> mDataList;
    protected int mResId;

    public BaseMultiTypesListAdapter(Context context, int resId, List<D> dataList) {
        mContext = context;
        mInflater = LayoutInflater.from(context);
        mResId = resId;
        mDataList = dataList != null ? dataList : new ArrayList<D>();
    }

    @Override
    public int getCount() {
        return mDataList == null ? 0 : mDataList.size();
    }

    @Override
    public Object getItem(int position) {
        return mDataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @SuppressWarnings("unchecked")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        D data = mDataList.get(position);
        int resId = mapData2Id(data);
        View view = convertView;
        VH holder;
        if (view == null || !Integer.valueOf(resId).equals(view.getTag(resId))) {
            view = inflateByResourceId(resId, parent);
            holder = view2Holder(view, position);
            view.setTag(holder);
            view.setTag(resId, resId);
        } else {
            holder = (VH) view.getTag();
        }
        bindViewHolder(holder, data, position);
        return view;
    }

    protected abstract int mapData2Id(D data);

    protected abstract void bindViewHolder(VH holder, D data, int position);

    protected abstract VH view2Holder(View view, int position);

    protected abstract View inflateByResourceId(int resId, ViewGroup parent);
}
