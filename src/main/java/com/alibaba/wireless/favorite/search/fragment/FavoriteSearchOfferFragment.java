/*
 * Narrows the inherited favorite-offer list to a keyword search and copies the item count into the
 * hosting search activity's title.
 */
package com.alibaba.wireless.favorite.search.fragment;

import androidx.fragment.app.FragmentActivity;

import com.alibaba.wireless.favorite.offer.fragment.FavoriteOfferFragment;
import com.alibaba.wireless.favorite.search.activity.FavoriteSearchActivity;
import com.alibaba.wireless.mvvm.support.mtop.MtopApi;

public class FavoriteSearchOfferFragment extends FavoriteOfferFragment{

    /**
     * Resets pageIndex to 1 before reloading, so a new keyword starts from the first page instead
     * of continuing the previous query's paging.
     */
    public void searchByKeyword(String key){
        MtopApi api = model.getApi();
        api.put("keyword",key);
        api.put("pageIndex",1);
        loadData(true);
    }

    @Override
    public void updateTitle(int size) {
        super.updateTitle(size);
        FragmentActivity activity = getActivity();
        // Only a FavoriteSearchActivity host gets the count. In any other host, or when
        // getActivity() returns null after detach, only the inherited title update runs.
        if(activity != null && activity instanceof FavoriteSearchActivity){
            FavoriteSearchActivity searchActivity = (FavoriteSearchActivity)activity;
            searchActivity.setTitleCount(String.valueOf(size));
        }
    }

}
