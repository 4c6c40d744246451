/*
 * View model for one search suggestion, showing the highlighted tag name from a MappingTagItem.
 */
package com.alibaba.wireless.favorite.offer.activity.v2.tag.vm;

import com.alibaba.mro.R;
import com.alibaba.wireless.favorite.offer.activity.v2.tag.mapping.MappingTagItem;
import com.alibaba.wireless.mvvm.support.extra.viewmodel.AItemVM;
import com.alibaba.wireless.mvvm.util.UIField;

public class FavoriteTagMappingItemVM extends AItemVM<MappingTagItem> {

    public FavoriteTagMappingItemVM(MappingTagItem mapData) {
        super(mapData);
    }

    @UIField
    public CharSequence mappingText;

    @UIField
    public int mappingItemLayout;


    @Override
    public void buildObservableFields() {
        // Copies the reference at build time, so a later search that replaces mappedResult does
        // not change this view model's text.
        mappingText = getData().mappedResult;
        mappingItemLayout = R.layout.fav_tag_factory_mapping_item;
    }

}
