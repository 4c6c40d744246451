/*
 * Fills a single FavoriteSimilarOffer: parseIntent copies launch extras into it, and transferData
 * updates its found count and detail list from each response. It also records when a response
 * swaps an existing list for a different list object. In that case setData forces the view model
 * to sync after the inherited handling. The first response, when no list exists yet, never sets
 * that record.
 */
package com.alibaba.wireless.favorite.offer.model;

import android.content.Intent;

import androidx.annotation.NonNull;

import com.alibaba.wireless.favorite.offer.mtop.FavoriteOfferMoreDetailResponse;
import com.alibaba.wireless.favorite.offer.mtop.FavoriteOfferMoreResponseData;
import com.alibaba.wireless.mvvm.support.ViewModel;
import com.alibaba.wireless.mvvm.support.mtop.MtopApi;
import com.alibaba.wireless.mvvm.support.mtop.MtopModelSupport;

import java.util.List;

public class FavoriteSimilarOfferModel extends MtopModelSupport {

    /**
     * Set in transferData and read and cleared in setData; true only when a non-null list was
     * replaced by a different object.
     */
    private boolean dataListObjectChanged;
    private final FavoriteSimilarOffer offer = new FavoriteSimilarOffer();

    public FavoriteSimilarOfferModel(@NonNull MtopApi api) {
        super(api);
    }

    @Override
    public void setData(Object data) {
        super.setData(data);
        // Checked only after super.setData has run, then cleared so one replacement triggers one
        // forced sync.
        if(dataListObjectChanged){
            dataListObjectChanged = false;
            ((ViewModel)getViewModel()).forceSync();
        }
    }

    @Override
    public Object transferData(Object data) {
        FavoriteOfferMoreResponseData response = (FavoriteOfferMoreResponseData) data;
        offer.setFounds(response.getFound());
        // Compared by reference before setList replaces the list; a first load or the same list
        // object leaves it false.
        dataListObjectChanged = offer.getList() != null && offer.getList() != response.getOffers() ;
        offer.setList(response.getOffers());
        return offer;
    }

    public void parseIntent(@NonNull Intent intent){
        offer.setId(intent.getStringExtra("offerId"));
        offer.setName(intent.getStringExtra("offerName"));
        offer.setPrice(intent.getStringExtra("offerPrice"));
        offer.setHeadUrl(intent.getStringExtra("headUrl"));
        offer.setFromPurchase(intent.getBooleanExtra("fromPurchase", false));
    }

    public FavoriteOfferMoreDetailResponse get(int index){
        List<FavoriteOfferMoreDetailResponse> list = offer.getList();
        // Returns null when there is no list or when index is not below its size.
        if(list != null && list.size() > index){
            return list.get(index);
        }
        return null;
    }

    public int size(){
        return offer.getFounds();
    }

}
