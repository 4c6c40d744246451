package com.alibaba.wireless.favorite.offer.activity.v2.main.item;

import com.alibaba.wireless.favorite.offer.activity.v2.data.AttributeMap;
import com.alibaba.wireless.model.ICell;

import java.util.ArrayList;
import java.util.List;

/**
 * One page of the favorite list as shown: favorites and/or the recommendation block; type 0 for
 * favorites, 1 for the recommendation mode.
 */
public class FavMergedData {

    public List<ICell> modelList = new ArrayList<>();

    public AttributeMap attributeMap;

    public boolean hasMore;

    public int total;

    public int type;

    public int page;
}
