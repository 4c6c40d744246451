/*
 * Converts the category-more API response into one reused FavoriteCompany and answers paging
 * questions from it. The response is a map holding a "pagination" object and an "offerList" array.
 * mergePage folds each later page into the earlier data, so the offer list grows while the
 * pagination reflects the newest page. hasMore and getCurPage read the page fields that
 * transferData stored.
 */
package com.alibaba.wireless.favorite.supplier.model;

import android.content.Intent;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.mvvm.support.mtop.MtopApi;
import com.alibaba.wireless.mvvm.support.mtop.MtopModelSupport;

import java.util.Map;
import java.util.List;

/**
 * 供应商感兴趣——分类更多页面
 */
public class SupplierCompanyMoreModel extends MtopModelSupport {
    private final FavoriteCompany company = new FavoriteCompany();

    public SupplierCompanyMoreModel(@NonNull MtopApi api) {
        super(api);
    }

    @Override
    public Object transferData(Object originData) {
        Map map = (Map) originData;
        JSONObject data = (JSONObject) map.get("pagination");
        // pageSize is stored as the company's count and pageNum as its page index; hasMore
        // multiplies the two.
        company.setCount(data.getIntValue("pageSize"));
        company.setTotalCount(data.getInteger("total"));
        company.setPageIndex(data.getIntValue("pageNum"));
        // Uses the reduced parser, which reads title, image, offer id and priceFriendly and marks
        // every offer as authorized.
        company.setSupplierInterestsOffers((JSONArray) map.get("offerList"));
        return company;
    }

    @Override
    public void mergePage(Object destData, Object moreData) {
        Map moreDataMap = (Map) moreData;
        if (moreDataMap.containsKey("pagination")) {
            JSONObject pagination = (JSONObject) moreDataMap.get("pagination");
            Map destDataMap = (Map) destData;
            destDataMap.put("pagination", pagination);
        }
        if (moreDataMap.containsKey("offerList")) {
            JSONArray destDataArray = (JSONArray) ((Map) destData).get("offerList");
            destDataArray.addAll((JSONArray) moreDataMap.get("offerList"));
        }
    }

    public void parseIntent(@NonNull Intent data) {
        company.setName(data.getStringExtra("companyName"));
        company.setHeadUrl(data.getStringExtra("headUrl"));
        // A missing "shopTag" extra reads as 0 and falls to the default label.
        company.setShopTag(data.getIntExtra("shopTag", 0));
    }

    public FavoriteCompanyOffer get(int index) {
        List<FavoriteCompanyOffer> offers = company.getOffers();
        if (offers != null && offers.size() > index) {
            return offers.get(index);
        }
        return null;
    }

    public int size() {
        return company.getTotalCount();
    }

    public boolean hasMore() {
        // Offers seen so far are estimated as pageSize times pageNum. With 10 per page and a total
        // of 25, page 2 gives 20 < 25, so more remain; page 3 gives 30, which ends paging.
        return company.getCount() * company.getPageIndex() < company.getTotalCount();
    }

    public int getCurPage() {
        // Before any response the page index is 0, which is reported as page 1.
        return company.getPageIndex() == 0 ? 1 : company.getPageIndex();
    }
}
