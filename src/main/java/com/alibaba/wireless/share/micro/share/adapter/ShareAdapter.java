/*
 * Renders a list of share buttons from ShareModel items and turns a tap into a ShareClickEvent on
 * the default EventBus. Each row shows a name and an icon, loaded from a web URL through
 * ImageService or from a drawable resource. The type given at construction is attached to every
 * event, so listeners can tell which channel list was tapped.
 */
package com.alibaba.wireless.share.micro.share.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.mro.R;
import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.image.ImageService;
import com.alibaba.wireless.share.micro.share.ShareClickEvent;
import com.alibaba.wireless.widget.ConverterImageView;
import com.alibaba.wireless.widget.view.recyclerview.BaseRecyclerViewAdapter;

import de.greenrobot.event.EventBus;

public class ShareAdapter extends BaseRecyclerViewAdapter<ShareModel> {

    /**
     * Channel type passed along unchanged in every ShareClickEvent this adapter posts.
     */
    private String type;

    ImageService imageService = ServiceManager.get(ImageService.class);

    public ShareAdapter(Context context, String type) {
        super(context);
        this.type = type;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // viewType is ignored; every row uses the same layout, which must contain item_icon,
        // item_name and icon_tag.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.share_item_view, parent, false);
        return new RecyclerViewHolder(view);
    }

    @Override
    protected void bindDataToItemView(RecyclerView.ViewHolder viewHolder, final ShareModel shareButtonModel) {
        RecyclerViewHolder recyclerViewHolder = (RecyclerViewHolder) viewHolder;
        if (shareButtonModel != null) {
            // A URL starting with "http" (which also matches https) wins over the drawable id;
            // when neither holds, the icon view keeps whatever a recycled holder showed before.
            if (!TextUtils.isEmpty(shareButtonModel.getIconUrl()) && shareButtonModel.getIconUrl().startsWith("http")) {
                imageService.bindImage(recyclerViewHolder.iconView, shareButtonModel.getIconUrl());
            } else if (shareButtonModel.getIcon() > 0) {
                recyclerViewHolder.iconView.setImageResource(shareButtonModel.getIcon());
            }
            // Both branches set tag visibility and text colour, so a recycled holder never keeps
            // the highlight of a previous item.
            if ("采源宝".equals(shareButtonModel.getName())) {
                recyclerViewHolder.iconTag.setVisibility(View.VISIBLE);
                recyclerViewHolder.nameView.setTextColor(Color.parseColor("#FF6000"));
            } else {
                recyclerViewHolder.iconTag.setVisibility(View.GONE);
                recyclerViewHolder.nameView.setTextColor(Color.parseColor("#666666"));
            }
            recyclerViewHolder.nameView.setText(shareButtonModel.getName());
            recyclerViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Listeners receive the button name, this adapter's type and the model's URL.
                    EventBus.getDefault().post(new ShareClickEvent(shareButtonModel.getName(), type, shareButtonModel.getUrl()));
                }
            });
        }
    }

    class RecyclerViewHolder extends RecyclerView.ViewHolder {
        ImageView iconView;
        TextView nameView;
        TextView iconTag;

        public RecyclerViewHolder(View itemView) {
            super(itemView);
            // The cast requires item_icon in the layout to be a ConverterImageView; any other
            // ImageView makes this throw ClassCastException.
            iconView = (ConverterImageView) itemView.findViewById(R.id.item_icon);
            nameView = itemView.findViewById(R.id.item_name);
            iconTag = itemView.findViewById(R.id.icon_tag);
        }
    }


}
