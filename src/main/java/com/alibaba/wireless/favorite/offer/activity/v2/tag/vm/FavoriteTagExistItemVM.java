/*
 * View model for one entry in the chosen-tags row, which is either a real tag or the placeholder
 * used for entering a new tag.
 */
package com.alibaba.wireless.favorite.offer.activity.v2.tag.vm;

import com.alibaba.mro.R;
import com.alibaba.wireless.favorite.offer.activity.v2.tag.data.TagItem;
import com.alibaba.wireless.mvvm.OBField;
import com.alibaba.wireless.mvvm.support.extra.viewmodel.AItemVM;
import com.alibaba.wireless.mvvm.util.UIField;

public class FavoriteTagExistItemVM extends AItemVM<TagItem> {


    @UIField
    public String tagText;

    public OBField<Integer> tagType = new OBField<>();

    @UIField
    public int existTagItemLayout;

    public FavoriteTagExistItemVM(TagItem data) {
        super(data);
    }


    @Override
    public void buildObservableFields() {
        tagText = getData().filterName;
        // The edit placeholder gets its own layout and leaves tagType unset, while a real tag is
        // marked with type 3.
        if (getData().editType){
            existTagItemLayout = R.layout.fav_tag_factory_exist_edit_item;
        }else{
            tagType.set(3);
            existTagItemLayout = R.layout.fav_tag_factory_exist_item;
        }
    }
}
