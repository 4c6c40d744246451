/*
 * Shows a list of coupons in a RecyclerView and picks each row's background, texts and button
 * state from the coupon's data. Rows whose coupon has is820Coupon set show a share state driven by
 * sharedCount and received; other rows pick a background by type and show a plain claim button.
 * The list comes from setAvatarList, which keeps the caller's list reference. Every row tap goes
 * to the listener set by setItemClick.
 */
package com.alibaba.wireless.livecore.adapter;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.mro.R;
import com.alibaba.wireless.livecore.mtop.LiveCouponsData;

import java.util.List;

public class CouponsAdapter extends RecyclerView.Adapter<CouponsAdapter.CouponsHolder> {
    /**
     * This is the caller's list object, so clear() empties the caller's copy as well.
     */
    private List<LiveCouponsData.Coupons> mProductList;
    /**
     * Invoked without a null check on every row tap, so it must be set before rows can be tapped.
     */
    private CouponsAdapter.CouponsItemClick itemClick;
    public void setItemClick(CouponsAdapter.CouponsItemClick click){
        this.itemClick = click;
    }

    @NonNull
    @Override
    public CouponsHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.live_pop_coupons_item,parent,false);
        return new CouponsHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull CouponsHolder holder, int position) {
        final LiveCouponsData.Coupons coupons = mProductList.get(position);

        holder.index.setText(coupons.index);
        holder.name.setText(coupons.couponName);
        holder.des.setText(coupons.couponDesc);

        // The type string picks a background only for non-share coupons: "0", "1" and "8" each map
        // to a drawable, and any other value sets none.
        String use_effc_bg = coupons.type;
        if(coupons.is820Coupon){
            holder.bg.setBackgroundResource(R.drawable.live_coupons_share_bg);

            holder.des.setTextSize(12);
            holder.validtime.setVisibility(View.VISIBLE);
            holder.validtime.setText(coupons.validTime);

            // A sharedCount of 0 shows the share button. A count of 1 or 2 shows the progress
            // image and how many more people are needed. Any other count changes neither view.
            int shareCount = coupons.sharedCount;

            if(shareCount == 0){
                holder.submit.setVisibility(View.VISIBLE);
                holder.shareProgressBg.setVisibility(View.GONE);
                holder.submit.setText("分享领券");
                holder.submit.setTextSize(14);
                holder.submit.setTextColor(Color.WHITE);
                holder.submit.setBackgroundResource(R.drawable.live_coupons_share_btn_bg);
            }else if(shareCount == 1){
                holder.submit.setVisibility(View.GONE);
                holder.shareProgressBg.setVisibility(View.VISIBLE);
                holder.shareBar.setImageResource(R.drawable.live_coupons_share_num_1);
                holder.shareDes.setText("还差2人可得券");
            }else if(shareCount == 2){
                holder.submit.setVisibility(View.GONE);
                holder.shareProgressBg.setVisibility(View.VISIBLE);
                holder.shareBar.setImageResource(R.drawable.live_coupons_share_num_2);
                holder.shareDes.setText("还差1人可得券");
            }
            // received overrides the share state. For example, with sharedCount 2 and received
            // true, the progress is hidden and the use button is shown.
            if(coupons.received){
                holder.submit.setVisibility(View.VISIBLE);
                holder.shareProgressBg.setVisibility(View.GONE);
                holder.submit.setText("去使用");
                holder.submit.setTextSize(14);
                holder.submit.setTextColor(Color.parseColor("#FF8800"));
                holder.submit.setBackgroundResource(R.drawable.live_coupons_use_btn_bg);
            }

        }else{
            // Non-share rows reset the views that the share branch toggles, because holders are
            // reused across both kinds of coupon.
            holder.des.setTextSize(15);
            holder.validtime.setVisibility(View.GONE);
            holder.submit.setVisibility(View.VISIBLE);
            holder.shareProgressBg.setVisibility(View.GONE);

            if("0".equals(use_effc_bg)){
                holder.bg.setBackgroundResource(R.drawable.live_coupons_shop_bg);
            }else if("1".equals(use_effc_bg)){
                holder.bg.setBackgroundResource(R.drawable.live_coupons_offer_bg);
            }else if("8".equals(use_effc_bg)){
                holder.bg.setBackgroundResource(R.drawable.live_coupons_default_bg);
            }

            holder.submit.setBackgroundResource(R.drawable.live_pop_submit_bg);
            holder.submit.setTextColor(Color.WHITE);
            holder.submit.setTextSize(12);
            holder.submit.setText("立即领取");
        }

        // The listener gets the coupon captured at bind time and the tapped view.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                itemClick.itemClick(coupons,v);
            }
        });
    }

    @Override
    public int getItemCount() {
        return mProductList != null ? mProductList.size() : 0;
    }

    /**
     * Empties the shared list in place and redraws.
     */
    public void clear(){
        if(mProductList!=null){
            mProductList.clear();
            notifyDataSetChanged();
        }
    }

    /**
     * Keeps the given list reference (null gives zero rows) and redraws every row.
     */
    public void setAvatarList(List<LiveCouponsData.Coupons> productList) {
        this.mProductList = productList;
        notifyDataSetChanged();
    }

    /**
     * Looks up the row's views once when the holder is created, so binding needs no lookups.
     */
    static class CouponsHolder extends RecyclerView.ViewHolder{
        public View bg;
        public TextView name;
        public TextView des;

        public TextView index;

        public TextView submit;

        public TextView validtime;

        public View shareProgressBg;
        public ImageView shareBar;
        public TextView shareDes;

        CouponsHolder(View itemView) {
            super(itemView);
            bg = itemView.findViewById(R.id.live_coupons_bg);
            name = itemView.findViewById(R.id.live_coupons_name);
            des = itemView.findViewById(R.id.live_coupons_des);
            index = itemView.findViewById(R.id.live_coupons_index);
            submit = itemView.findViewById(R.id.live_coupons_submit);

            shareProgressBg = itemView.findViewById(R.id.live_coupons_share_progress_ll);
            shareBar = itemView.findViewById(R.id.live_coupons_share_bar);
            shareDes = itemView.findViewById(R.id.live_coupons_share_des);

            validtime = itemView.findViewById(R.id.live_coupons_validtime);
        }
    }

    /**
     * Callback for row taps, with the coupon and the tapped view.
     */
    public interface CouponsItemClick{
        public void itemClick(LiveCouponsData.Coupons data,View view);
    }

}
