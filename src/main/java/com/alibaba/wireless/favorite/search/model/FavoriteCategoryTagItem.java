/*
 * Stands for the tag row in the category list and binds only its layout.
 */
package com.alibaba.wireless.favorite.search.model;

import com.alibaba.mro.R;
import com.alibaba.wireless.mvvm.util.UIField;

public class FavoriteCategoryTagItem {

    @UIField(bindKey = "itemLayout")
    public int itemLayout(){
        return R.layout.fav_category_tag_item;
    }
}
