/*
 * Binds a list of PopItem entries to a horizontal row of icon-and-title cells and spaces the cells
 * apart. Each bind picks one icon source by priority and sets a click that passes the item's id to
 * the item's own listener. The list is held by reference, so a caller that changes it must call a
 * notify method before the row shows the change. LiteItemDecoration gives every cell except the
 * last a right gap.
 */
package com.alibaba.wireless.widget.pop;

import android.graphics.Rect;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.mro.R;
import com.alibaba.wireless.image.fresco.view.AlibabaImageView;

import java.util.ArrayList;

public class PopExtensionMenuAdapter extends RecyclerView.Adapter<PopExtensionMenuAdapter.ViewHolder> {

    /**
     * Held by reference, not copied; PopManager passes its extensionItems list, so its clear and
     * addAll calls reach this adapter after notifyDataSetChanged.
     */
    private ArrayList<PopItem> extensionItems;


    public PopExtensionMenuAdapter(@NonNull ArrayList<PopItem> popItems) {

        this.extensionItems = popItems;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.popwindow_extension_item, parent, false);
        ViewHolder holder = new ViewHolder(itemView);
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {
        // A null item is bound without icon or title changes, and clicking it does nothing.
        final PopItem menuItem = extensionItems.get(position);
        if (menuItem != null) {
            // Icon priority: a non-empty URL wins over a Drawable, which wins over a Bitmap; with
            // none of them the icon is cleared so a recycled holder does not keep an earlier
            // item's image.
            if (!TextUtils.isEmpty(menuItem.getIconUrl())) {
                // Cleared first so a recycled holder does not show the previous item's image
                // before the URL image replaces it.
                holder.mIconView.setImageDrawable(null);
                holder.mIconView.setImageUrl(menuItem.getIconUrl());
            } else if (menuItem.getIconDrawable() != null) {
                holder.mIconView.setImageDrawable(menuItem.getIconDrawable());
            } else if (menuItem.getIconBitMap() != null) {
                holder.mIconView.setImageBitmap(menuItem.getIconBitMap());
            } else {
                holder.mIconView.setImageDrawable(null);
            }
            holder.mIconView.invalidate();
            holder.mTitleView.setText(menuItem.getName());
            // The tag is the bound position, boxed as an Integer.
            holder.itemView.setTag(position);
        }
        // A new listener replaces the holder's old one on every bind; the value passed on is the
        // item's id, not the position.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (menuItem == null) {
                    return;
                }
                menuItem.getClickListener().onClick(v, menuItem.getId());
            }
        });
    }

    @Override
    public int getItemCount() {
        return extensionItems.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public View itemView;
        public AlibabaImageView mIconView;
        public TextView mTitleView;

        public ViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            mIconView = (AlibabaImageView) itemView.findViewById(R.id.uik_lite_program_icon);
            mTitleView = (TextView) itemView.findViewById(R.id.uik_lite_program_title);
        }


    }

    /**
     * Adds a fixed right gap after each cell except the last, so the row has no trailing space.
     */
    public static class LiteItemDecoration extends RecyclerView.ItemDecoration {

        private int space;

        public LiteItemDecoration(int rightSpace) {
            space = rightSpace;
        }

        @Override
        public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
            //layoutManager 不为空
            if (parent.getLayoutManager() != null) {
                //最后一个item不设置右侧间距
                if (parent.getChildAdapterPosition(view) != state.getItemCount() - 1) {
                    // Example: with 3 items, positions 0 and 1 get the right gap and position 2
                    // gets none.
                    outRect.right = space;
                }
            }
        }
    }

}
