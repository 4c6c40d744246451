package com.alibaba.wireless.favorite.offer.activity.v2.tag.data;

import com.alibaba.wireless.favorite.offer.activity.v2.data.FavItem;
import com.alibaba.wireless.mvvm.util.UIField;

import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * One favorite tag; editType marks the "add tag" placeholder.
 */
public class TagItem implements IMTOPDataObject {

    @UIField
    public String filterName;

    public String filterKey;

    public boolean editType;

    public TagItem() {
    }

    public TagItem(FavItem.ItemFilter filter) {
        this.filterName = filter.filterName;
        this.filterKey = filter.filterKey;
    }
}
