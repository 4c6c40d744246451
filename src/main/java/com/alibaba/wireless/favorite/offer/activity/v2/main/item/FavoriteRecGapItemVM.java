/*
 * Holds the observable fields for a layout item that shows an optional bottom banner image, an
 * empty-state text and an empty-state image. The fields start hidden or with defaults, and
 * buildObservableFields overwrites all five from the FavRecGapItem data.
 */
package com.alibaba.wireless.favorite.offer.activity.v2.main.item;

import android.view.View;

import com.alibaba.mro.R;
import com.alibaba.wireless.favorite.offer.activity.v2.data.FavBaseItem;
import com.alibaba.wireless.favorite.offer.activity.v2.data.FavRecGapItem;
import com.alibaba.wireless.mvvm.OBField;
import com.alibaba.wireless.mvvm.util.UIField;

public class FavoriteRecGapItemVM extends FavoriteBaseItemVM {
    protected OBField<Integer> showBottomBannerImg   = new OBField<>(View.GONE);
    protected OBField<String>  bottomBannerImg       = new OBField<>();

    protected OBField<Integer> showEmptyTxt   = new OBField<>(View.GONE);
    protected OBField<String> emptyTxt       = new OBField<>("收藏夹空空如也，不远处更多好货");

    protected OBField<String>  emptyImg              = new OBField<>("local" + R.drawable.fav2018_empty_img);

    public FavoriteRecGapItemVM(FavBaseItem data) {
        super(data);
    }

    @Override
    public FavRecGapItem getData() {
        // The cast only works when the constructor received a FavRecGapItem; any other FavBaseItem
        // makes this call throw ClassCastException.
        return (FavRecGapItem) super.getData();
    }

    @UIField(bindKey = "itemLayout")
    public int itemLayout() {
        return R.layout.fav_home_empty_item;
    }

    @Override
    public void buildObservableFields() {
        showBottomBannerImg.set(getData().getShowBottomBannerImg());

        bottomBannerImg.set(getData().getBottomBannerImg());

        showEmptyTxt.set(getData().getShowEmptyTxt());
        emptyTxt.set(getData().getEmptyTxt());

        emptyImg.set("local" + getData().getEmptyImgResId());
    }
}
