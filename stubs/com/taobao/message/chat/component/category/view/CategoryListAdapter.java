// Stand-in for the chat component library's conversation list adapter
// (com.taobao.message.chat.component.category.view.CategoryListAdapter): one row per item of the
// list, showing the item's text; a tap bubbles "event.message.category.itemClick" with the item
// through the list's component group.
package com.taobao.message.chat.component.category.view;

import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.taobao.message.container.common.component.BaseComponentGroup;
import com.taobao.message.container.common.custom.protocol.OpenContext;
import com.taobao.message.container.common.event.BubbleEvent;

import java.util.ArrayList;
import java.util.List;

public class CategoryListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final OpenContext mOpenContext;
    private final BaseComponentGroup mComponentGroup;
    private List<?> mData = new ArrayList<>();

    public CategoryListAdapter(OpenContext openContext, BaseComponentGroup componentGroup) {
        mOpenContext = openContext;
        mComponentGroup = componentGroup;
    }

    public void setData(List<?> data) {
        mData = data == null ? new ArrayList<>() : data;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        TextView row = new TextView(parent.getContext());
        row.setPadding(24, 24, 24, 24);
        return new RecyclerView.ViewHolder(row) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        Object item = mData.get(position);
        ((TextView) holder.itemView).setText(String.valueOf(item));
        holder.itemView.setOnClickListener(v -> {
            if (mComponentGroup != null) {
                mComponentGroup.dispatch(new BubbleEvent<>("event.message.category.itemClick", item));
            }
        });
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }
}
