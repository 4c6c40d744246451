/*
 * Binds the main menu items to grid cells, each with an icon, a title and an optional count badge.
 * The icon comes from a URL, a Drawable or a Bitmap in that priority, or else from a one-character
 * text glyph taken from a name of the form "X:title", and in that case the title shows only the
 * text after the colon. The badge depends on the item's message type and its two counts.
 * GridSpacingItemDecoration divides a fixed spacing across a fixed number of columns so that every
 * column keeps the same width.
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
import com.alibaba.wireless.widget.view.RedDot;

import java.util.ArrayList;

public class PopMenuAdapter extends RecyclerView.Adapter<PopMenuAdapter.ViewHolder> {

    /**
     * Held by reference; PopManager passes its own popItems list and refills it in place.
     */
    private ArrayList<PopItem> popItems;

    public PopMenuAdapter(@NonNull ArrayList<PopItem> popItems) {

        this.popItems = popItems;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.popwindow_item, parent, false);
        ViewHolder holder = new ViewHolder(itemView);
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {
        final PopItem menuItem = popItems.get(position);
        // The tag is the PopItem itself, possibly null, whereas the extension adapter tags with
        // the position.
        holder.itemView.setTag(menuItem);
        if (menuItem != null) {
            if (!TextUtils.isEmpty(menuItem.getIconUrl())) {
                // Each image branch hides the text icon and clears its text, so a recycled cell
                // does not keep a glyph from an earlier item.
                holder.mIconView.setVisibility(View.GONE);
                holder.mIconImageView.setVisibility(View.VISIBLE);
                holder.mIconImageView.setImageDrawable(null);
                holder.mIconImageView.setImageUrl(menuItem.getIconUrl());
                holder.mIconView.setText("");
            } else if (menuItem.getIconDrawable() != null) {
                holder.mIconView.setVisibility(View.GONE);
                holder.mIconImageView.setVisibility(View.VISIBLE);
                holder.mIconImageView.setImageDrawable(menuItem.getIconDrawable());
                holder.mIconView.setText("");
            } else if (menuItem.getIconBitMap() != null) {
                holder.mIconView.setVisibility(View.GONE);
                holder.mIconImageView.setVisibility(View.VISIBLE);
                holder.mIconImageView.setImageBitmap(menuItem.getIconBitMap());
                holder.mIconView.setText("");
            } else {
                // A name whose second character is ':' splits into a glyph and a title: "A:Home"
                // puts "A" in the icon. indexOf finds that same colon at index 1, so the substring
                // is exactly one character.
                if (menuItem.getName().length() >= 2 && menuItem.getName().charAt(1) == ':') {
                    holder.mIconView.setText(menuItem.getName().substring(0, menuItem.getName().indexOf(":")));
                } else {
                    holder.mIconView.setText("");
                }


                // Cleared so the hidden image view holds no earlier item's picture.
                holder.mIconImageView.setImageDrawable(null);
                holder.mIconView.setVisibility(View.VISIBLE);
                holder.mIconImageView.setVisibility(View.GONE);
            }
            holder.mIconView.invalidate();
            holder.mIconImageView.invalidate();
            if (!TextUtils.isEmpty(menuItem.getName())) {
                // The prefix is stripped even when an image icon is shown, so "A:Home" with an
                // icon URL still gives the title "Home".
                if (menuItem.getName().length() >= 2 && menuItem.getName().charAt(1) == ':') {
                    holder.mTitleView.setText(menuItem.getName().substring(menuItem.getName().indexOf(":") + 1, menuItem.getName().length()));
                } else {
                    holder.mTitleView.setText(menuItem.getName());
                }
            } else {
                holder.mTitleView.setText("");
            }

            // countNum takes priority over redPointNum, and setNum gets true only for countNum;
            // e.g. countNum 0 and redPointNum 3 shows 3 with false, while both at 0 hides the
            // badge.
            if (menuItem.getMessageType().equals(PopItem.HAS_MESSAGE_POINT)) {
                int countNum = menuItem.getCountNum();
                int redPointNum = menuItem.getRedPointNum();
                if (countNum > 0) {
                    holder.mMessageView.setVisibility(View.VISIBLE);
                    holder.mMessageView.setNum(countNum, true);
                } else if (redPointNum > 0) {
                    holder.mMessageView.setVisibility(View.VISIBLE);
                    holder.mMessageView.setNum(redPointNum, false);
                } else {
                    holder.mMessageView.setVisibility(View.GONE);
                }
            } else {
                holder.mMessageView.setVisibility(View.GONE);
            }

            // The listener passes the item's id, not the position, to the item's own callback.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    menuItem.getClickListener().onClick(v, menuItem.getId());
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return popItems.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        TextView mIconView;
        AlibabaImageView mIconImageView;
        TextView mTitleView;
        RedDot mMessageView;
        View itemView;

        public ViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            mIconView = (TextView) itemView.findViewById(R.id.pop_item_font);
            mIconImageView = (AlibabaImageView) itemView.findViewById(R.id.pop_item_image);
            mTitleView = itemView.findViewById(R.id.pop_item_title);
            mMessageView = itemView.findViewById(R.id.pop_item_message);
        }


    }

    /**
     * Adds spacing between grid cells and splits it per column, so the gaps are equal and every
     * column keeps the same width.
     */
    public static class GridSpacingItemDecoration extends RecyclerView.ItemDecoration {

        private int spanCount;
        private int spacing;
        private boolean includeEdge;

        public GridSpacingItemDecoration(int spanCount, int spacing, boolean includeEdge) {
            this.spanCount = spanCount;
            this.spacing = spacing;
            this.includeEdge = includeEdge;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            int position = parent.getChildAdapterPosition(view); // item position
            int column = position % spanCount; // item column

            if (includeEdge) {
                // Example: spanCount 4, spacing 20: column 0 gets left 20, right 5; column 1 gets
                // 15, 10; column 3 gets 5, 20. Each column loses 25 in total, and each gap between
                // neighbors adds up to 20.
                outRect.left = spacing - column * spacing / spanCount; // spacing - column * ((1f / spanCount) * spacing)
                outRect.right = (column + 1) * spacing / spanCount; // (column + 1) * ((1f / spanCount) * spacing)

                // Only the first row gets a top gap, and every row gets a bottom gap, so the grid
                // has spacing on all four sides.
                if (position < spanCount) { // top edge
                    outRect.top = spacing;
                }
                outRect.bottom = spacing; // item bottom
            } else {
                // Example used by PopManager, spanCount 4, spacing 20: column 0 gets left 0, right
                // 15; column 1 gets 5, 10; column 3 gets 15, 0. Each column loses 15, and each
                // inner gap adds up to 20, with integer division rounding down.
                outRect.left = column * spacing / spanCount; // column * ((1f / spanCount) * spacing)
                outRect.right = spacing - (column + 1) * spacing / spanCount; // spacing - (column + 1) * ((1f / spanCount) * spacing)
                // Rows after the first get a top gap, so the first row sits flush with the top.
                if (position >= spanCount) {
                    outRect.top = spacing; // item top
                }
            }
        }
    }
}
