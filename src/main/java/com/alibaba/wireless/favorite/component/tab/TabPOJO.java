package com.alibaba.wireless.favorite.component.tab;

import com.alibaba.wireless.favorite.offer.activity.v2.main.item.FavSelFilter;
import com.alibaba.wireless.roc.data.ComponentData;

import java.util.List;

/**
 * Data of the favorites tab component: the quick filters its two tags show.
 */
public class TabPOJO implements ComponentData {
    public List<FavSelFilter> tagList;
}
