/*
 * Holds a contact's sort key, section index and first-in-section flag for an indexed list, exposed
 * through the IIndexSectionData setters and getters. Models are ordered so keys starting with '#'
 * come after all others; other keys use plain string comparison.
 */
package com.alibaba.wireless.wangwang.ui2.widget.contacts;

import androidx.annotation.NonNull;

import com.alibaba.wireless.wangwang.model.WXBaseModel;
import com.alibaba.wireless.widget.recyclerview.indexrecylerview.IIndexSectionData;

public class BaseContactsModel extends WXBaseModel implements IIndexSectionData, Comparable<BaseContactsModel> {
    private boolean mIsFirstItem;
    private String mSectionIndex;
    private String mItemSortKey;

    public void setItemSortKey(String itemSortKey) {
        this.mItemSortKey = itemSortKey;
    }

    @Override
    public void setIsFirstItem(boolean isFirstItem) {
        mIsFirstItem = isFirstItem;
    }

    @Override
    public void setSectionIndex(String section) {
        this.mSectionIndex = section;
    }

    @Override
    public String getItemSortKey() {
        return mItemSortKey;
    }

    @Override
    public String getSectionIndex() {
        return mSectionIndex;
    }

    public boolean getIsFirstItem() {
        return this.mIsFirstItem;
    }


    @Override
    public int compareTo(@NonNull BaseContactsModel baseContactsModel) {
        // A null other model or other key gives 1, so this sorts after it; a null own key gives
        // -1. Both keys must be non-empty, as charAt(0) is read. Example: "#x" vs "Bob" gives 1,
        // "Bob" vs "#x" gives -1, "Amy" vs "Bob" gives String.compareTo's negative value.
        if (baseContactsModel != null && baseContactsModel.getItemSortKey() != null) {
            if (getItemSortKey() == null) {
                return -1;
            } else {
                if (getItemSortKey().charAt(0) == '#' && baseContactsModel.getItemSortKey().charAt(0) != '#') {
                    return 1;
                }
                if (getItemSortKey().charAt(0) != '#' && baseContactsModel.getItemSortKey().charAt(0) == '#') {
                    return -1;
                }

                return getItemSortKey().compareTo(baseContactsModel.getItemSortKey());
            }
        }
        return 1;
    }
}
