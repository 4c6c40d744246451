/*
 * Keeps the rows of a LinearLayout in step with the SKU list of one cargo, reusing a growing pool
 * of SKUViewHolder rows instead of rebuilding them. validateData stores the company and cargo
 * models, then updateSkuView hides surplus rows and binds or inflates one row per SKU. unRegist
 * releases every holder created so far, visible or hidden.
 */
package com.alibaba.wireless.divine_purchase.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.alibaba.mro.R;
import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.divine_purchase.holder.SKUViewHolder;
import com.alibaba.wireless.divine_purchase.mtop.model.PCargoModel;
import com.alibaba.wireless.divine_purchase.mtop.model.PCompanyModel;
import com.alibaba.wireless.divine_purchase.mtop.model.PSKUModel;
import com.alibaba.wireless.image.ImageService;
import com.alibaba.wireless.util.CollectionUtil;

import java.util.ArrayList;
import java.util.List;

public class PurchaseSkuViewManager {

    private LayoutInflater inflater;
    private LinearLayout skuLayout;

    private PCompanyModel companyModel;
    private PCargoModel cargoModel;
    private List<PCargoModel> dataList;

    /**
     * Rows are only ever appended here, never removed, so the pool grows to the largest SKU count
     * seen and surplus rows are hidden rather than detached.
     */
    private List<SKUViewHolder> viewHoldList;
    private ImageService imageService = ServiceManager.get(ImageService.class);

    public PurchaseSkuViewManager(Context context, LinearLayout skuLayout){
        this.inflater = LayoutInflater.from(context);
        this.skuLayout = skuLayout;
        this.viewHoldList = new ArrayList<>();
    }

    public void unRegist(){
        // Hidden rows are visited too, since they remain in the pool and keep their registrations.
        if (!CollectionUtil.isEmpty(viewHoldList)){
            for ( SKUViewHolder holder : viewHoldList){
                if (holder != null){
                    holder.unRegist();
                }
            }
        }
    }

    /**
     * Rebinding runs on every call, even when the same model instances are passed again, so
     * changed SKU fields on an existing model are still picked up.
     */
    public void validateData(PCompanyModel companyModel, PCargoModel cargoModel){
        if (this.companyModel != companyModel || this.cargoModel != cargoModel){
            this.companyModel = companyModel;
            this.cargoModel = cargoModel;
        }
        updateSkuView();
    }

    public int getSkuCount(){
        // A null cargo or null SKU list counts as zero, which hides every pooled row.
        if (cargoModel != null && cargoModel.skuModels != null){
            return cargoModel.skuModels.size();
        }else {
            return 0;
        }
    }

    private synchronized void updateSkuView(){
        // Example: with 5 pooled rows and a cargo of 3 SKUs, rows 3 and 4 go GONE and rows 0 to 2
        // are shown and rebound.
        if (viewHoldList.size() > getSkuCount()){
            for (int i=getSkuCount();i<viewHoldList.size();i++){
                viewHoldList.get(i).itemView.setVisibility(View.GONE);
            }
        }
        for (int i=0; i< getSkuCount(); i++){
            validateSkuView(i);
        }
    }

    private PSKUModel getSkuItem(int position){
        return cargoModel.skuModels.get(position);
    }

    private void validateSkuView(int position){
        SKUViewHolder holder;
        // updateSkuView walks positions upward from 0, so when the pool is too short the else
        // branch appends exactly at the end, keeping pool index and layout child order aligned.
        if (viewHoldList.size() > position){
            holder = viewHoldList.get(position);
            if (holder.itemView.getVisibility() != View.VISIBLE){
                holder.itemView.setVisibility(View.VISIBLE);
            }
        }else {
            //新建View
            View view = inflater.inflate(R.layout.purchase_sku_item, null);
            holder = new SKUViewHolder(view);
            // The row was inflated without a parent, so the layout params in its root element are
            // not applied and addView gives it the LinearLayout's default params.
            skuLayout.addView(view);
            viewHoldList.add(holder);
        }
        holder.initData(companyModel, cargoModel, getSkuItem(position));
    }
}
