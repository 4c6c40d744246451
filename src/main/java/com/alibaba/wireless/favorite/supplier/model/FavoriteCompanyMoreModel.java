/*
 * Wraps an API request for one company's offers and converts each JSON response into a single
 * reused FavoriteCompany. parseIntent fills the header fields from the launching intent, and
 * transferData fills counts and offers from the response. Both write to the same object, and
 * neither clears the other's fields.
 */
package com.alibaba.wireless.favorite.supplier.model;

import android.content.Intent;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.mvvm.support.mtop.MtopApi;
import com.alibaba.wireless.mvvm.support.mtop.MtopModelSupport;

import java.util.List;

public class FavoriteCompanyMoreModel extends MtopModelSupport {
    private final FavoriteCompany company = new FavoriteCompany();

    public FavoriteCompanyMoreModel(@NonNull MtopApi api) {
        super(api);
    }

    @Override
    public Object transferData(Object originData) {
        JSONObject data = (JSONObject) originData;
        // Offers go through the full parser, which reads price, proPrice, auth flags and tags from
        // each entry of "modelList".
        company.setCount(data.getIntValue("count"));
        company.setTotalCount(data.getInteger("totalCount"));
        company.setPageIndex(data.getIntValue("pageIndex"));
        company.setOffers(data.getJSONArray("modelList"));
        return company;
    }

    /**
     * Reads the extras set by the caller; a missing "shopTag" reads as 0, which gives the default
     * label.
     */
    public void parseIntent(@NonNull Intent data) {
        company.setName(data.getStringExtra("companyName"));
        company.setHeadUrl(data.getStringExtra("headUrl"));
        company.setShopTag(data.getIntExtra("shopTag", 0));
    }

    public FavoriteCompanyOffer get(int index) {
        List<FavoriteCompanyOffer> offers = company.getOffers();
        if (offers != null && offers.size() > index) {
            return offers.get(index);
        }
        return null;
    }

    /**
     * Returns the server total, not the number of offers held; get returns null for an index past
     * the held offers.
     */
    public int size() {
        return company.getTotalCount();
    }
}
