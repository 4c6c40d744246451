package com.alibaba.wireless.favorite.component.mvvm;

import com.alibaba.wireless.favorite.offer.activity.v2.main.item.FavSelFilter;

import java.util.ArrayList;
import java.util.List;

/**
 * The favorites page model of Favorite2VM: the filters that are selected now, which the filter
 * panel shows when it opens.
 */
public class Favorite2Model {
    private final List<FavSelFilter> filters = new ArrayList<>();

    public List<FavSelFilter> getFilters() {
        return filters;
    }
}
