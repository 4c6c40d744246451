/*
 * Top-level favorites list response: total count, a more-pages flag, the offer items and optional
 * attributes that gate the clear and recommendation sections.
 */
package com.alibaba.wireless.favorite.offer.activity.v2.data;

import java.util.ArrayList;
import java.util.List;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class FavResponseData implements IMTOPDataObject {

    public int total;

    public AttributeMap attributeMap;

    public boolean hasMore;

    public List<FavItem> modelList = new ArrayList<>();




    /**
     * True only when attributeMap and its fastClear entry exist and fastClear.show is set.
     */
    public boolean hasClear(){
        return attributeMap != null && attributeMap.fastClear != null && attributeMap.fastClear.show;
    }

    /**
     * Requires a non-empty recommendation list, not just a recommends object that is present.
     */
    public boolean hasRecommend(){
        return attributeMap != null &&  attributeMap.recommends != null && attributeMap.recommends.modelList != null && attributeMap.recommends.modelList.size() > 0;
    }
}
