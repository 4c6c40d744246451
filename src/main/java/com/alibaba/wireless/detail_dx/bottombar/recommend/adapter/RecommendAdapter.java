/*
 * Binds recommended offers to horizontal list rows. setData replaces the whole list and refreshes
 * every row, and getItemCount treats a null list as empty. Each RecViewHolder loads the offer
 * image through ImageService, shows the title and a yuan-prefixed price, and opens the offer URL
 * on tap.
 */
package com.alibaba.wireless.detail_dx.bottombar.recommend.adapter;

import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.mro.R;
import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.detail.netdata.offerdatanet.OfferStoreRecommend;
import com.alibaba.wireless.image.ImageService;
import com.alibaba.wireless.nav.Navn;

import java.util.List;

public class RecommendAdapter extends RecyclerView.Adapter<RecommendAdapter.RecViewHolder>{
    /**
     * Null until setData is called; the adapter shows no rows while it is null.
     */
    private List<OfferStoreRecommend> data;

    /**
     * Keeps the caller's list reference and redraws all rows; there is no item-level diffing.
     */
    public void setData(List<OfferStoreRecommend> data) {
        this.data = data;
        notifyDataSetChanged();
    }

    @Override
    public RecViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new RecViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.cbu_detail_bottom_rec_item_layout, parent, false));
    }

    @Override
    public void onBindViewHolder(RecViewHolder holder, int position) {
        // position stays within bounds because getItemCount returns data.size() for the same list.
        holder.setData(data.get(position));
    }

    @Override
    public int getItemCount() {
        return data == null ? 0 : data.size();
    }

    public static class RecViewHolder extends RecyclerView.ViewHolder{
        /**
         * Looked up from ServiceManager once per holder and reused on every bind.
         */
        private ImageService imageService;

        private ImageView mainPic;
        private TextView title;
        private TextView price;
        private TextView originPrice;

        public RecViewHolder(View itemView) {
            super(itemView);
            imageService = ServiceManager.get(ImageService.class);
            initView();
        }

        private void initView(){
            mainPic = itemView.findViewById(R.id.img);
            title = itemView.findViewById(R.id.title);
            price = itemView.findViewById(R.id.price);
            originPrice = itemView.findViewById(R.id.origin_price);
        }

        /**
         * A new click listener is set on every bind, so a recycled row always opens the offer it
         * currently shows.
         */
        void setData(final OfferStoreRecommend offerModel){
            imageService.bindImage(mainPic, offerModel.getOfferImage());
            title.setText(offerModel.getTitle());
            // For example, a price of "12.5" is displayed as "¥ 12.5".
            price.setText("¥ " + offerModel.getPrice());
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A null or empty URL makes the tap do nothing; otherwise the string is parsed
                    // into a Uri and handed to Navn.
                    if(!TextUtils.isEmpty(offerModel.getOfferUrl())) {
                        Navn.from().to(Uri.parse(offerModel.getOfferUrl()));
                    }
                }
            });
        }
    }
}
