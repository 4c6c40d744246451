/*
 * Shows share-channel rows from ShareButtonModel items, each with an icon and a name. Unlike a
 * callback, a tap is posted as a ShareEvent on the default EventBus, so whichever subscriber is
 * registered there handles the chosen channel. onCreateViewHolder inflates share_item_view into a
 * RecyclerViewHolder, which bindDataToItemView then fills.
 */
package com.alibaba.wireless.share.adapter;

import android.content.Context;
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
import com.alibaba.wireless.share.ShareUtils;
import com.alibaba.wireless.share.event.ShareEvent;
import com.alibaba.wireless.share.model.ShareButtonModel;
import com.alibaba.wireless.widget.ConverterImageView;
import com.alibaba.wireless.widget.view.recyclerview.BaseRecyclerViewAdapter;

import de.greenrobot.event.EventBus;

/**
 * Desc: 分享面板渠道列表
 */

public class ShareRecyclerAdapter extends BaseRecyclerViewAdapter<ShareButtonModel> {


    /**
     * Obtained once per adapter and used only for icons given as "http" addresses.
     */
    ImageService imageService = ServiceManager.get(ImageService.class);

    public ShareRecyclerAdapter(Context context) {
        super(context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        LayoutInflater layoutInflater = LayoutInflater.from(viewGroup.getContext());
        View itemView = layoutInflater.inflate(R.layout.share_item_view, viewGroup, false);
        return new RecyclerViewHolder(itemView);
    }


    @Override
    protected void bindDataToItemView(RecyclerView.ViewHolder viewHolder, final ShareButtonModel shareButtonModel) {
        RecyclerViewHolder recyclerViewHolder = (RecyclerViewHolder)viewHolder;
        if (shareButtonModel != null) {
            // With a null or empty icon, the icon view is not touched, but the name is still set.
            if (!TextUtils.isEmpty(shareButtonModel.getIcon())) {
                if (shareButtonModel.getIcon().startsWith("http")) {
                    imageService.bindImage(recyclerViewHolder.iconView, shareButtonModel.getIcon());
                } else {
                    recyclerViewHolder.iconView.setImageResource(ShareUtils.getDrawableByName(context, shareButtonModel.getIcon()));
                }
            }
            recyclerViewHolder.nameView.setText(shareButtonModel.getName());
        }
        // Attached even for a null model, in which case the posted ShareEvent carries null.
        // Re-binding a recycled row replaces this listener with one for the new model.
        recyclerViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                EventBus.getDefault().post(new ShareEvent(shareButtonModel));
            }
        });
    }


    /**
     * Holds the looked-up icon and name views so each bind skips findViewById.
     */
    class RecyclerViewHolder extends RecyclerView.ViewHolder {
        ImageView iconView;
        TextView nameView;

        public RecyclerViewHolder(View itemView) {
            super(itemView);
            // Fails with ClassCastException if the layout's item_icon is not a ConverterImageView.
            iconView = (ConverterImageView)itemView.findViewById(R.id.item_icon);
            nameView = (TextView)itemView.findViewById(R.id.item_name);
        }
    }
}
