/*
 * View model for the favorites clear row: it binds the clear-item layout and copies its item's
 * text into a UI field when observable fields are built.
 */
package com.alibaba.wireless.favorite.offer.activity.v2.main.item;

import com.alibaba.mro.R;
import com.alibaba.wireless.favorite.offer.activity.v2.data.FavBaseItem;
import com.alibaba.wireless.favorite.offer.activity.v2.data.FavClearItem;
import com.alibaba.wireless.mvvm.util.UIField;

public class FavoriteClearItemVM extends FavoriteBaseItemVM {
    @UIField
    String text;

    public FavoriteClearItemVM(FavBaseItem data) {
        super(data);
    }

    @Override
    public FavClearItem getData() {
        // The cast requires the constructor to have received a FavClearItem; any other FavBaseItem
        // makes this throw ClassCastException, including from buildObservableFields.
        return (FavClearItem) super.getData();
    }

    @UIField(bindKey = "itemLayout")
    public int itemLayout() {
        return R.layout.fav_home_clear_item;
    }

    @Override
    public void buildObservableFields() {
        text = getData().text;
    }
}
