/*
 * Carries a tag edit for one offer: its tag filters, the offer id and an index that starts at -1.
 * buildTagItems turns plain names into filters keyed "tag:" plus the name, carrying over each
 * name's selected flag from the list it replaces. getTagNames flattens the filters back into one
 * string.
 */
package com.alibaba.wireless.favorite.offer.activity.v2.tag.event;

import com.alibaba.wireless.favorite.offer.activity.v2.data.FavItem;
import com.alibaba.wireless.util.CollectionUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class TagEditEvent implements Serializable {

    private List<FavItem.ItemFilter> tagItems;

    private int index = -1;

    private String offerId;

    /**
     * Builds a fresh list before assigning it, because findIsSelected reads the old tagItems while
     * the loop runs; a name not found in the old list starts unselected.
     */
    public void buildTagItems(List<String> tagNameList) {
        List<FavItem.ItemFilter> newList = new ArrayList<>();
        for (String s : tagNameList) {
            FavItem.ItemFilter filter = new FavItem.ItemFilter();
            filter.filterKey = "tag:" + s;
            filter.filterName = s;
            filter.selected = findIsSelected(filter.filterKey);
            newList.add(filter);
        }
        this.tagItems = newList;
    }

    private boolean findIsSelected(String filterKey) {
        if (tagItems != null) {
            for (FavItem.ItemFilter item : tagItems) {
                if (filterKey.equals(item.filterKey)) {
                    return item.selected;
                }
            }
        }
        return false;
    }

    public void setTagItems(List<FavItem.ItemFilter> tagItems) {
        this.tagItems = tagItems;
    }

    public List<FavItem.ItemFilter> getTagItems() {
        return tagItems;
    }

    /**
     * Appends a comma after every name, so filters a and b give "a,b,"; an empty or null list
     * gives null rather than an empty string.
     */
    public String getTagNames() {
        if (CollectionUtil.isEmpty(tagItems)) {
            return null;
        }
        StringBuilder builder = new StringBuilder();
        for (FavItem.ItemFilter filter : tagItems) {
            builder.append(filter.filterName + ",");
        }
        return builder.toString();
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public String getOfferId() {
        return offerId;
    }

    public void setOfferId(String offerId) {
        this.offerId = offerId;
    }
}
