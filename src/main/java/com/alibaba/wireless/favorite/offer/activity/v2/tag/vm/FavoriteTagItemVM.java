/*
 * View model for a tag in the full tag list, which switches between a normal state (tagType 1) and
 * a selected state (tagType 2).
 */
package com.alibaba.wireless.favorite.offer.activity.v2.tag.vm;

import com.alibaba.wireless.favorite.offer.activity.v2.tag.data.TagItem;
import com.alibaba.wireless.mvvm.OBField;
import com.alibaba.wireless.mvvm.support.extra.viewmodel.AItemVM;
import com.alibaba.wireless.mvvm.util.UIField;

public class FavoriteTagItemVM extends AItemVM<TagItem> {

    public FavoriteTagItemVM(TagItem tagItem) {
        super(tagItem);
    }

    @UIField
    public String tagText;

    public OBField<Integer> tagType = new OBField<>();//1-正常态；2-选中态

    @Override
    public void buildObservableFields() {
        tagText = getData().filterName;
        tagType.set(1);
    }


    public void moveToSelectedState() {
        tagType.set(2);
    }

    public void resetNormalState() {
        tagType.set(1);
    }

    /**
     * Relies on buildObservableFields having already set tagType, since the comparison unboxes its
     * value.
     */
    public boolean isSelected() {
        return tagType.get() == 2;
    }

}
