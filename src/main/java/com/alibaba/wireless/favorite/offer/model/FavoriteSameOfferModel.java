/*
 * Builds one FavoriteSameOffer from two sources. parseIntent fills the offer's own fields from
 * launch extras, and transferData adds the found count and the detail list from each response. The
 * same object is returned every time, so each new response updates it in place and replaces its
 * list.
 */
package com.alibaba.wireless.favorite.offer.model;

import android.content.Intent;

import androidx.annotation.NonNull;

import com.alibaba.wireless.favorite.offer.mtop.FavoriteOfferMoreDetailResponse;
import com.alibaba.wireless.favorite.offer.mtop.FavoriteOfferMoreResponseData;
import com.alibaba.wireless.mvvm.support.mtop.MtopApi;
import com.alibaba.wireless.mvvm.support.mtop.MtopModelSupport;

import java.util.List;

public class FavoriteSameOfferModel extends MtopModelSupport {

    private final FavoriteSameOffer offer = new FavoriteSameOffer();

    public FavoriteSameOfferModel(@NonNull MtopApi api) {
        super(api);
    }

    @Override
    public Object transferData(Object data) {
        FavoriteOfferMoreResponseData response = (FavoriteOfferMoreResponseData) data;
        offer.setFounds(response.getFound());
        offer.setList(response.getOffers());
        return offer;
    }

    public void parseIntent(@NonNull Intent intent){
        offer.setId(intent.getStringExtra("offerId"));
        offer.setName(intent.getStringExtra("offerName"));
        offer.setPrice(intent.getStringExtra("offerPrice"));
        offer.setHeadUrl(intent.getStringExtra("headUrl"));
        // A missing fromPurchase extra counts as false, so the price is displayed by default.
        offer.setFromPurchase(intent.getBooleanExtra("fromPurchase", false));
    }

    public FavoriteOfferMoreDetailResponse get(int index){
        List<FavoriteOfferMoreDetailResponse> list = offer.getList();
        // Returns null when there is no list yet or when index is not below its size.
        if(list != null && list.size() > index){
            return list.get(index);
        }
        return null;
    }

    public int size(){
        // Reports the found count from the response, which can differ from the number of entries
        // get can return.
        return offer.getFounds();
    }

}
