/*
 * View model that exposes a Favorite2Model and a FavoriteEditManage as public fields assigned by
 * callers; getModel returns the model field, which is null until assigned, and the other methods
 * are entry points for editing, tag selection, sorting and teardown.
 */
package com.alibaba.wireless.favorite.component.mvvm;

import com.alibaba.wireless.favorite.offer.activity.v2.main.FavoriteEditManage;
import com.alibaba.wireless.favorite.offer.activity.v2.main.item.FavSelFilter;
import com.alibaba.wireless.mvvm.support.ViewModel;

import java.util.List;

public class Favorite2VM extends ViewModel {
    public Favorite2Model model;
    public FavoriteEditManage editManage;

    public Favorite2Model getModel() {
        return model;
    }

    public void edit(boolean edit) {

    }

    public void destory(String content) {
    }

    public void selectTags(List<FavSelFilter> listN, boolean isSelect) {
    }

    public void removeTag(FavSelFilter newTag) {
    }


    public void switchSortType(String sortType) {
    }

}
