/*
 * Base RecyclerView adapter for lists of live offers. Subclasses supply the view holders and the
 * binding; this class holds the offer list, an ImageService taken from ServiceManager, and the
 * item count.
 */
package com.alibaba.wireless.livecore.adapter;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.image.ImageService;
import com.alibaba.wireless.livecore.mtop.LiveOfferData;

import java.util.List;

public abstract class AGoodsAdapter<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {
    protected List<LiveOfferData.Offer> mProductList;
    protected ImageService imageService = ServiceManager.get(ImageService.class);

    /**
     * Replaces the list reference and redraws every row.
     */
    public void setAvatarList(List<LiveOfferData.Offer> productList) {
        this.mProductList = productList;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return mProductList != null ? mProductList.size() : 0;
    }
}
