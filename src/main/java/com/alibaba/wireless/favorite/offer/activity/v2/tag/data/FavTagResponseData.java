package com.alibaba.wireless.favorite.offer.activity.v2.tag.data;

import java.util.ArrayList;
import java.util.List;

import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * All tags of the user's favorites.
 */
public class FavTagResponseData implements IMTOPDataObject {

    public List<TagItem> modelList = new ArrayList<>();
}
