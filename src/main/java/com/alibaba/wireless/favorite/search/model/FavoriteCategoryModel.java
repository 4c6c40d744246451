/*
 * Turns an Mtop response into a single FavoriteCategory that is reused across loads. transferData
 * copies the count stored under SECOND_KEY and rebuilds the list in place. setData forces the view
 * model to sync when the shared list already held rows before the base setData ran.
 */
package com.alibaba.wireless.favorite.search.model;

import androidx.annotation.NonNull;

import com.alibaba.wireless.mvvm.support.ViewModel;
import com.alibaba.wireless.mvvm.support.mtop.MtopApi;
import com.alibaba.wireless.mvvm.support.mtop.MtopModelSupport;
import com.alibaba.wireless.util.CollectionUtil;

import java.util.HashMap;
import java.util.List;

public class FavoriteCategoryModel extends MtopModelSupport {
    private FavoriteCategory category = new FavoriteCategory();

    public FavoriteCategoryModel(@NonNull MtopApi api) {
        super(api);
    }

    @Override
    public Object transferData(Object object) {
        HashMap jsonMap = (HashMap)object;
        // A missing SECOND_KEY keeps the previous tag count, so the "all" row shows the old total.
        if(jsonMap.get("SECOND_KEY") != null) {
            category.setTagCount((String) jsonMap.get("SECOND_KEY"));
        }

        category.buildList(jsonMap);

        return category;
    }

    public void setData(Object object){
        // Measured before super.setData: true only when an earlier build had filled the list.
        boolean isModify = !CollectionUtil.isEmpty(category.getList());
        super.setData(object);

        if(isModify) {
            ViewModel vm = (ViewModel) getViewModel();
            vm.forceSync();
        }
    }

    public void type(int type){
        category.setType(type);
    }

    /**
     * Returns null before the first build. An idx outside the list throws from List.get.
     */
    public Object get(int idx) {
        if (category.getList() != null) {
            return category.getList().get(idx);
        }
        return null;
    }

    /**
     * Covers the "all" row, every tag row and the invalid row. Before the first build the list is
     * null and nothing happens.
     */
    public void setSelected(boolean selected){
        if(category != null){
            List<FavoriteCategoryItem> items = category.getList();
            if(items != null){
                // items 0 and 1 are the search and tag entries
                for(int i = 2; i < items.size() ; ++i){
                    items.get(i).setSelected(selected);
                }
            }
        }
    }
}
