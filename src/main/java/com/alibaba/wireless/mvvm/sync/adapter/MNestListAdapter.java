package com.alibaba.wireless.mvvm.sync.adapter;

import android.view.View;
import android.view.ViewGroup;

import com.alibaba.wireless.mvvm.event.ListItemClickEvent;
import com.alibaba.wireless.mvvm.support.BindContext;
import com.alibaba.wireless.mvvm.view.NestListView;

import java.util.List;

import de.greenrobot.event.EventBus;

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

    /**
     * As in a bound RecyclerView, a click on a row posts a ListItemClickEvent on the list's bus.
     */
    @Override
    public void onBindViewHolder(Holder holder, final int position) {
        final Object item = data.get(position);
        binder.bind(holder.itemView, item, position);
        final EventBus bus = binder.getParent().getEventBus();
        if (bus != null && !holder.itemView.hasOnClickListeners()) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    bus.post(new ListItemClickEvent(binder.getXpath(), v, ItemBinder.unwrap(item), position));
                }
            });
        }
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
