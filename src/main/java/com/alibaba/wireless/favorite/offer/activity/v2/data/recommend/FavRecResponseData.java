package com.alibaba.wireless.favorite.offer.activity.v2.data.recommend;

import java.util.ArrayList;
import java.util.List;

import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * A page of recommended offers.
 */
public class FavRecResponseData implements IMTOPDataObject {

    public boolean hasMore;

    public List<FavRecommendItem> modelList = new ArrayList<>();
}
