/*
 * Supplies and fills the rows shown by the marquee container. onCreateView inflates a row and
 * attaches a holder to it as its tag. onUpdateView looks that holder up again and binds the item
 * at the given position, wrapped modulo the list size. A marquee time of 0 lets the container keep
 * its own interval.
 */
package com.alibaba.mro.homepage.live;

import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.mro.R;
import com.alibaba.mro.homepage.live.data.ItemModel;
import com.alibaba.wireless.nav.Nav;

import java.util.List;

public class LiveMarqueeAdapter implements MarqueeAdapter {
    private List<ItemModel> mData;
    /**
     * 0 means unset, since the container only adopts positive values.
     */
    private int time = 0;

    public void setData(List<ItemModel> data) {
        mData = data;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup parent) {
        View rootView = inflater.inflate(R.layout.channel_home_floor_livecooperation_item_list, parent, false);
        RowViewHolder.create(rootView);
        return rootView;
    }

    @Override
    public void onUpdateView(View convertView, int position) {
        // Views that did not come from onCreateView have no holder tag and are skipped.
        RowViewHolder holder = getTagObj(convertView, RowViewHolder.class);
        if (holder == null) {
            return;
        }
        if (mData == null || mData.size() == 0) {
            return;
        }
        // The ever-growing index wraps around the list, e.g. size 3 and position 7 give item 1.
        ItemModel data = mData.get(position % mData.size());
        if (data == null) {
            return;
        }
        holder.bindData(data);
    }

    @Override
    public int getMarqueeTime() {
        return time;
    }

    public void setMarqueeTime(int time) {
        this.time = time;
    }

    private <T> T getTagObj(View view, Class<T> tTag) {
        if (view == null || tTag == null) {
            return null;
        }
        Object tag = view.getTag();
        // The class must match exactly, so subclasses of the requested type are not returned.
        if (tag != null && tag.getClass() == tTag) {
            return (T) tag;
        }
        return null;
    }

    @Override
    public int getMarqueeAnimationTime() {
        // 0 keeps the container's current animation duration.
        return 0;
    }

    private static class RowViewHolder {
        TextView subTitle;
        TextView title;
        View root;
        ItemModel data;

        static RowViewHolder create(View rootView) {
            RowViewHolder holder = new RowViewHolder();
            holder.root = rootView;
            holder.subTitle = rootView.findViewById(R.id.marquee_subtitle);
            holder.title = rootView.findViewById(R.id.marquee_title);
            rootView.setTag(holder);
            return holder;
        }

        void bindData(final ItemModel data) {
            if (root == null) {
                return;
            }
            this.data = data;
            // The subtitle is shown followed by a colon, ahead of the title.
            subTitle.setText(data.getSubTitle() + ":");
            title.setText(data.getTitle());
            // The listener is replaced on each bind, so a tap opens the link of the item currently
            // shown in this row.
            root.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Nav.from(v.getContext()).to(Uri.parse(data.getLinkUrl()));
                }
            });
        }
    }


}
