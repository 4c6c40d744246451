/*
 * Binds FavSelFilter items to tag views in a RecyclerView, showing each filter's name and type and
 * passing taps, with the item and its bound position, to a TagSelectListener. The backing list can
 * be replaced, trimmed, extended or switched into edit mode, and each change notifies the
 * RecyclerView so rows are rebound.
 */
package com.alibaba.wireless.favorite.offer.activity.v2.view;

import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.mro.R;
import com.alibaba.wireless.favorite.offer.activity.v2.main.item.FavSelFilter;
import com.alibaba.wireless.favorite.widget.FavTagView;

import java.util.ArrayList;
import java.util.List;

public class FavTagAdapter extends RecyclerView.Adapter<FavTagAdapter.MViewHolder> {

    /**
     * Starts as an empty, non-null list, so counting and binding work before any data is supplied.
     */
    private List<FavSelFilter> data = new ArrayList<>();
    private TagSelectListener listener;

    public void setListener(TagSelectListener listener) {
        this.listener = listener;
    }

    public void updateData(List<FavSelFilter> list) {
        if (list == null) {
            data.clear();
        } else {
            // The caller's list is kept by reference, so later remove, addAll and edit calls
            // change that list. A null argument empties the current list instead of replacing it.
            this.data = list;
        }
        notifyDataSetChanged();
    }

    public void remove(FavSelFilter sf) {
        if (data != null) {
            data.remove(sf);
            notifyDataSetChanged();
        }
    }

    /**
     * removeAll drops every element equal to one in filterList. The removed rows can be scattered,
     * so the whole list is refreshed.
     */
    public void remove(List<FavSelFilter> filterList) {
        if (filterList != null) {
            data.removeAll(filterList);
            notifyDataSetChanged();
        }
    }

    public void addAll(List<FavSelFilter> filterList) {
        if (filterList != null) {
            int size = data.size();
            data.addAll(filterList);
            // New rows start at the old size. For example, with 3 items and 2 added, rows 3 and 4
            // are reported as inserted.
            notifyItemRangeInserted(size, filterList.size());
        }
    }

    public void edit(boolean set) {
        if (data != null) {
            for(FavSelFilter fsf : data) {
                // The edit flag is pushed into each filter, then all rows are refreshed so every
                // tag redraws in the new mode.
                fsf.edit(set);
            }

            notifyDataSetChanged();
        }
    }

    @NonNull
    @Override
    public MViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflating with a null parent drops the layout root's own layout params, so width, height
        // and gravity are set here.
        FrameLayout fl = (FrameLayout) LayoutInflater.from(parent.getContext()).inflate(R.layout.fav_home_sel_tag_item, null);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.MATCH_PARENT);
        lp.gravity = Gravity.CENTER_VERTICAL;
        fl.setLayoutParams(lp);
        return new MViewHolder(fl);
    }

    @Override
    public void onBindViewHolder(@NonNull MViewHolder holder, int position) {
        final FavSelFilter itemData = data.get(position);
        holder.tagView.setText(itemData.filterName);
        holder.tagView.changeType(itemData.type);

        holder.tagView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // The position is the one captured when this row was last bound.
                    listener.click(itemData, position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // Null is treated as an empty list.
        return data == null ? 0 : data.size();
    }

    public class MViewHolder extends RecyclerView.ViewHolder {
        public FavTagView tagView;

        public MViewHolder(@NonNull View itemView) {
            super(itemView);

            tagView = itemView.findViewById(R.id.fav_home_sel_tag_view);
        }
    }

    public interface TagSelectListener {
        void click(FavSelFilter data, int position);
    }
}
