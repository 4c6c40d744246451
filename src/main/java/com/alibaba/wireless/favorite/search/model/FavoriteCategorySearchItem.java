/*
 * Supplies the search row at the head of the category list. Type 1 yields the goods hint, any
 * other type the supplier hint.
 */
package com.alibaba.wireless.favorite.search.model;

import com.alibaba.mro.R;
import com.alibaba.wireless.mvvm.util.UIField;

public class FavoriteCategorySearchItem {
    private int type;
    public FavoriteCategorySearchItem(int type_){
        this.type = type_;
    }

    @UIField(bindKey = "searchHint")
    public String searchHint(){
        if(type == 1){
            return "搜索货品";
        }else {
            return "搜索供应商";
        }
    }

    @UIField(bindKey = "itemLayout")
    public int itemLayout(){
        return R.layout.fav_category_search_item;
    }
}
