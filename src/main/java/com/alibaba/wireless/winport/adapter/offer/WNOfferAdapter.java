/*
 * Shows offers in a RecyclerView either as rows or as grid cells; setDisplayType chooses which
 * layout onCreateViewHolder inflates. setOfferDatas stores the list with three display flags and
 * refreshes, and onBindViewHolder passes each offer, the shared ImageService and the flags to the
 * row or column widget. Every position reports the same view type, so the layout choice applies to
 * holders created after the switch.
 */
package com.alibaba.wireless.winport.adapter.offer;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.mro.R;
import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.image.ImageService;
import com.alibaba.wireless.winport.mtop.offer.model.WNOfferData;

import java.util.List;

public class WNOfferAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private LayoutInflater mLayoutInflater;
    private List<WNOfferData> mOfferData;
    private boolean mIsDisplayList;
    private ImageService mImageService;
    private boolean mIsPicAuth;
    private boolean mIsPriceAuth;
    private boolean mIsSelfLogin;

    public WNOfferAdapter(){
        // The image service is looked up once and passed to every bind.
        mImageService = ServiceManager.get(ImageService.class);
    }

    @Override
    public int getItemCount(){
        if(mOfferData == null || mOfferData.isEmpty()){
            return 0;
        }
        return mOfferData.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position){
        // Positions wrap around the list size; a null entry leaves the holder as it was.
        WNOfferData data = mOfferData.get(position % getItemCount());

        if(data == null){
            return;
        }
        if(holder instanceof WNOfferListViewHolder){
            // Only the last row gets the border-line flag; grid cells always get false.
            boolean isBorderLine = (position == getItemCount() - 1);
            ((WNOfferListViewHolder)holder).mOfferRowView
                .bindDataWithOfferData(mImageService, data, mIsPriceAuth, mIsPicAuth, mIsSelfLogin,
                    isBorderLine);
        }else if(holder instanceof WNOfferGridViewHolder){
            ((WNOfferGridViewHolder)holder).mOfferColumnView
                .bindDataWithOfferData(mImageService, data, mIsPriceAuth, mIsPicAuth, mIsSelfLogin,
                    false);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType){
        // Inflater created lazily from the parent's context on the first holder.
        if(mLayoutInflater == null){
            mLayoutInflater = LayoutInflater.from(parent.getContext());
        }
        if(mIsDisplayList){
            View v = mLayoutInflater.inflate(R.layout.adapter_wn_offer_row_layout, parent, false);
            return new WNOfferListViewHolder(v);
        }else{
            View v = mLayoutInflater.inflate(R.layout.adapter_wn_offer_column_layout, parent, false);
            return new WNOfferGridViewHolder(v);
        }

    }

    @Override
    public int getItemViewType(int position){
        return super.getItemViewType(position);
    }

    /**
     * No refresh is triggered here; the new layout is used only when holders are next created.
     */
    public void setDisplayType(boolean isDisplayList){
        this.mIsDisplayList = isDisplayList;
    }

    /**
     * Note the parameter order: picture flag before price flag, while the bind calls take price
     * before picture.
     */
    public void setOfferDatas(List<WNOfferData> offerDatas, boolean isPicAuth, boolean isPriceAuth,
                              boolean isSelfLogin){
        this.mOfferData = offerDatas;
        this.mIsPicAuth = isPicAuth;
        this.mIsPriceAuth = isPriceAuth;
        this.mIsSelfLogin = isSelfLogin;
        notifyDataSetChanged();
    }
}
