package com.alibaba.wireless.mvvm.sync.adapter;

import android.view.View;
import android.view.ViewGroup;

import com.alibaba.wireless.mvvm.support.BindContext;
import com.alibaba.wireless.mvvm.view.NestListView;

import java.util.List;

/**
 * The adapter of a bound NestListView: one bound row per item of the bound list.
 */
public class MNestListAdapter extends NestListView.Adapter<MNestListAdapter.Holder> {
    protected List data;
    private final ItemBinder binder;

    public MNestListAdapter(List data, Object layout, BindContext bindContext, String xpath) {
        this.data = data;
        this.binder = new ItemBinder(layout, bindContext, xpath);
    }

    public void updateData(List data) {
        this.data = data;
        notifyDataSetChanged();
    }

    public List getData() {
        return data;
    }

    @Override
    public int getItemViewType(int position) {
        return binder.layoutOf(binder.getParent().context, data.get(position));
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(binder.create(parent, viewType));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        binder.bind(holder.itemView, data.get(position), position);
    }

    @Override
    public int getItemCount() {
        return data == null ? 0 : data.size();
    }

    public static class Holder extends NestListView.ViewHolder {
        public Holder(View itemView) {
            super(itemView);
        }
    }
}
