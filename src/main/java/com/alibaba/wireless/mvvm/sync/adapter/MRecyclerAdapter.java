package com.alibaba.wireless.mvvm.sync.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.wireless.mvvm.event.ListItemClickEvent;
import com.alibaba.wireless.mvvm.event.RecyclerViewExposedActionEvent;
import com.alibaba.wireless.mvvm.support.BindContext;

import java.util.List;

import de.greenrobot.event.EventBus;

/**
 * The adapter of a bound RecyclerView: one row per item of the bound list (the same list object,
 * so the list field's change notices match it), a click on a row posts a ListItemClickEvent, and
 * with exposedBindPosition each bound row posts a RecyclerViewExposedActionEvent.
 */
public class MRecyclerAdapter extends RecyclerView.Adapter<MRecyclerAdapter.MViewHolder> {
    protected List data;
    private final ItemBinder binder;
    private boolean exposedBindPosition = false;

    public MRecyclerAdapter(List data, Object layout, BindContext bindContext, String xpath) {
        this.data = data;
        this.binder = new ItemBinder(layout, bindContext, xpath);
    }

    public void updateData(List data) {
        this.data = data;
        notifyDataSetChanged();
    }

    public void setExposedBindPosition(boolean exposedBindPosition) {
        this.exposedBindPosition = exposedBindPosition;
    }

    @Override
    public int getItemViewType(int position) {
        return binder.layoutOf(binder.getParent().context, data.get(position));
    }

    @Override
    public MViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == 0) {
            return createDefaultHolder(parent.getContext());
        }
        return new MViewHolder(binder.create(parent, viewType));
    }

    private MViewHolder createDefaultHolder(Context context) {
        return new MViewHolder(new View(context));
    }

    @Override
    public void onBindViewHolder(final MViewHolder holder, final int position) {
        final Object item = data.get(position);
        binder.bind(holder.itemView, item, position);
        holder.boundItem = item;
        holder.boundPosition = position;
        final EventBus bus = binder.getParent().getEventBus();
        if (bus == null) {
            return;
        }
        if (!holder.itemView.hasOnClickListeners()) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    bus.post(new ListItemClickEvent(binder.getXpath(), v, ItemBinder.unwrap(holder.boundItem), holder.boundPosition));
                }
            });
        }
        if (exposedBindPosition) {
            bus.post(new RecyclerViewExposedActionEvent(binder.getXpath(), position, ItemBinder.unwrap(item)));
        }
    }

    @Override
    public int getItemCount() {
        return data == null ? 0 : data.size();
    }

    public static class MViewHolder extends RecyclerView.ViewHolder {
        Object boundItem;
        int boundPosition;
        public MViewHolder(View itemView) {
            super(itemView);
        }
    }
}
