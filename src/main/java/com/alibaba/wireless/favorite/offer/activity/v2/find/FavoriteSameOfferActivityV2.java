/*
 * Same-offer screen that reuses the similar-offer activity's layout, events and paging, but builds
 * its view model with isSimilar false and retitles the page after the parent's bindView. Tapping
 * find-similar on an item opens the similar-offer screen for that item's id.
 */
package com.alibaba.wireless.favorite.offer.activity.v2.find;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.alibaba.wireless.favorite.offer.activity.v2.find.vm.FavoriteFindItemVM;
import com.alibaba.wireless.favorite.offer.activity.v2.find.vm.FavoriteFindVM;
import com.alibaba.wireless.mvvm.event.ClickEvent;

//同款货品
public class FavoriteSameOfferActivityV2 extends FavoriteSimilarOfferActivityV2{
    @Override
    protected FavoriteFindVM createViewModel() {
        return new FavoriteFindVM(getIntent().getStringExtra("offerId"), false);
    }

    @Override
    protected void bindView(View rootView, Bundle savedInstanceState) {
        super.bindView(rootView, savedInstanceState);
        // Runs after super.bindView, so it replaces the title the parent sets.
        mFavTitleView.setTitle("同款货品");
    }

    @Override
    protected void goSimilar(ClickEvent event){
        FavoriteFindItemVM vm = (FavoriteFindItemVM)event.getItemData();
        Intent intent = new Intent(this, FavoriteSimilarOfferActivityV2.class);
        intent.putExtra("offerId", vm.getData().getString("id"));
        startActivity(intent);
    }
}
