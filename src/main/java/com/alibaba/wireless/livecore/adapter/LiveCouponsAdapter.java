/*
 * Shows coupon names in a RecyclerView, with private coupons converted through transfer() and
 * listed ahead of public ones. setCouponlist rebuilds the list, binding reformats the names, and
 * taps are forwarded with the coupon and its position.
 */
package com.alibaba.wireless.livecore.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.mro.R;
import com.alibaba.wireless.livecore.mtop.LiveCouponData;

import java.util.ArrayList;
import java.util.List;

public class LiveCouponsAdapter extends RecyclerView.Adapter<LiveCouponsAdapter.LiveCouponsViewHolder> {

    /**
     * Public, and replaced by a new list on every setCouponlist call, so anyone holding the old
     * list sees no later updates.
     */
    public List<LiveCouponData.Coupons> mCouponlist = new ArrayList<>();
    private CouponClickListener clickListener;
    public LiveCouponsAdapter(Context clx) {}

    public void setCouponClickListener(CouponClickListener l) {
        this.clickListener = l;
    }

    /**
     * Builds a fresh list: each private coupon converted through transfer(), then all of list1.
     * Either argument may be null. For example, 2 private and 3 public coupons give 5 rows,
     * private first.
     */
    public void setCouponlist(List<LiveCouponData.Coupons> list1, List<LiveCouponData.PrivateCoupons> privateCouponsList) {
        mCouponlist = new ArrayList<>();
        if(privateCouponsList != null) {
            for(int i = 0; i < privateCouponsList.size(); i++) {
                mCouponlist.add(privateCouponsList.get(i).transfer());
            }
        }

        if(list1 != null) {
            mCouponlist.addAll(list1);
        }

        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public LiveCouponsViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View okView = LayoutInflater.from(parent.getContext()).inflate(R.layout.live_coupon_list_item, parent,
                false);
        return new LiveCouponsViewHolder(okView);
    }

    @Override
    public void onBindViewHolder(@NonNull LiveCouponsViewHolder holder, final int position) {
        LiveCouponData.Coupons item = mCouponlist.get(position);

        // A name starting with either yen sign drops that character and gets the coupon suffix, so
        // "¥5" becomes "5元优惠券". The free-shipping name gets its own label, and other names show as
        // they are. couponName must be non-empty.
        if(item.couponName.charAt(0) == '¥' || item.couponName.charAt(0) == '￥'){
            holder.name.setText(item.couponName.substring(1) + "元优惠券");
        }else{
            if ("包邮".equals(item.couponName)) {
                holder.name.setText("包邮券");
            } else {
                holder.name.setText(item.couponName);
            }
        }

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Looks up the coupon at the bound position at tap time; the listener is optional.
                if(clickListener != null) {
                    clickListener.onItemClick(mCouponlist.get(position),v,position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mCouponlist.size();
    }

    /**
     * Holds the single name view of a row.
     */
    static class LiveCouponsViewHolder extends RecyclerView.ViewHolder {
        public TextView name;

        LiveCouponsViewHolder(View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.name);
        }
    }

    /**
     * Receives the tapped coupon, its row view and its position.
     */
    public interface CouponClickListener{
        void onItemClick(LiveCouponData.Coupons c, View view, int position);
    }
}
