/*
 * Shows a company's cargo items as rows in a vertical LinearLayout, keeping one OfferViewHolder
 * per row and reusing them across updates. validateData binds the model, and the update then
 * reuses, creates or hides rows so that exactly as many are visible as there are cargo items. Rows
 * are never removed from the layout, only hidden with GONE.
 */
package com.alibaba.wireless.divine_purchase.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.alibaba.mro.R;
import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.divine_purchase.holder.OfferViewHolder;
import com.alibaba.wireless.divine_purchase.mtop.model.PCargoModel;
import com.alibaba.wireless.divine_purchase.mtop.model.PCompanyModel;
import com.alibaba.wireless.image.ImageService;
import com.alibaba.wireless.util.CollectionUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 商品页面管理
 */
public class PurchaseOfferViewManager {
    private LayoutInflater inflater;
    private PCompanyModel companyModel;
    private LinearLayout offerLayout;
    /**
     * Holds one holder per row ever created, in layout order; its size only grows.
     */
    private List<OfferViewHolder> viewHoldList;
    private Context context;
    private ImageService imageService = ServiceManager.get(ImageService.class);

    public PurchaseOfferViewManager(Context context, LinearLayout offerLayout) {

        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.offerLayout = offerLayout;
        this.viewHoldList = new ArrayList<OfferViewHolder>();

    }

    public void unRegist(){
        if(!CollectionUtil.isEmpty(viewHoldList)){
            for(OfferViewHolder holder : viewHoldList){
                if(holder != null){
                    holder.unRegist();
                }
            }
        }
    }

    /**
     * The rows are refreshed even when the same model is passed again.
     */
    public void validateData(PCompanyModel model) {
        if (this.companyModel != model) {
            this.companyModel = model;
        }
        updateOffeView();
    }

    public int getCargoCount() {
        if (companyModel != null && !CollectionUtil.isEmpty(companyModel.cargoList)) {
            return companyModel.cargoList.size();
        }
        return 0;
    }

    /**
     * Example: with 5 holders and 3 cargo items, rows 3 and 4 are set to GONE, and rows 0 to 2 are
     * shown again and rebound.
     */
    private synchronized void updateOffeView() {
        if (viewHoldList.size() > getCargoCount()) {
            /**
             * 已经绘制的view 大于了data
             */
            for (int i = getCargoCount(); i < viewHoldList.size(); i++) {
                viewHoldList.get(i).itemView.setVisibility(View.GONE);
            }
        }
        for (int i = 0; i < getCargoCount(); i++) {
            validateOfferView(i);
        }
    }

    private PCargoModel getCargoItem(int position) {
        return companyModel.cargoList.get(position);
    }

    private void validateOfferView(int position) {
        OfferViewHolder holder;
        if (viewHoldList.size() > position) {//数据刷新时先复用已经绘制的view
            holder = viewHoldList.get(position);
            if (holder.itemView.getVisibility() != View.VISIBLE) {
                holder.itemView.setVisibility(View.VISIBLE);
            }
        } else {

            // The row is inflated with no parent, so it gets default layout params when it is
            // added to the layout.
            View itemView = inflater.inflate(R.layout.purchase_offer_item, null);
            holder = new OfferViewHolder(context, itemView, imageService);
            offerLayout.addView(itemView);
            viewHoldList.add(holder);
        }

        // Each visible row is rebound on every update, whether it was reused or newly created.
        holder.initData(companyModel, getCargoItem(position));

        // Only the last visible row hides its divider; a reused row that is no longer last gets
        // its divider back.
        holder.itemView.findViewById(R.id.purchase_offer_divider).setVisibility(position == getCargoCount() - 1 ? View.GONE : View.VISIBLE);

    }
}
