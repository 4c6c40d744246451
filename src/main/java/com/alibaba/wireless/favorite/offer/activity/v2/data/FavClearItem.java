/*
 * Describes the fast-clear entry, with its text, a show flag and filters that convert to
 * FavSelFilter.
 */
package com.alibaba.wireless.favorite.offer.activity.v2.data;

import com.alibaba.wireless.favorite.offer.activity.v2.main.item.FavSelFilter;
import com.alibaba.wireless.mvvm.util.UIField;

import java.util.ArrayList;
import java.util.List;

public class FavClearItem extends FavBaseItem {



    public FavClearItem() {
        super();
        // Sets the inherited type field to 1 for this kind of item.
        type = 1;
    }


    public List<FavSelFilter> getFilters(){
        // Returns a fresh list on each call, with one FavSelFilter per ClearFilter in order. The
        // list is empty when filters is empty, which is its default.
        List<FavSelFilter> result = new ArrayList<>();
        for (ClearFilter filter : filters) {
            FavSelFilter f = new FavSelFilter(filter.filterName,filter.filterKey,filter.count);
            result.add(f);
        }

        return result;
    }

    public String text;

    public boolean show;
    public List<ClearFilter> filters = new ArrayList<>();

    public static class ClearFilter{
        @UIField
        public String filterName;
        public String filterKey;

        public String count;


    }

}
