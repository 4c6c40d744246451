package com.alibaba.wireless.favorite.offer.activity.v2.data.recommend;

import com.alibaba.wireless.favorite.offer.activity.v2.data.FavItem;

/**
 * One recommended offer under the favorites: an offer row with its city and whether the user has
 * favorited it.
 */
public class FavRecommendItem extends FavItem {

    public String city;

    public boolean favorite;
}
