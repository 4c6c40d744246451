/*
 * Search variant of the supplier list. searchByKeyword puts a new keyword on the shared request,
 * restarts at page 1 and loads, and updateTitle also pushes the count into a hosting
 * FavoriteSearchActivity.
 */
package com.alibaba.wireless.favorite.supplier.fragment;

import androidx.fragment.app.FragmentActivity;

import com.alibaba.wireless.favorite.search.activity.FavoriteSearchActivity;
import com.alibaba.wireless.mvvm.support.mtop.MtopApi;

public class FavoriteSearchCompanyFragment extends FavoriteCompanyFragment {
    public void searchByKeyword(String keyword) {
        MtopApi request = model.getApi();
        request.put("keyword", keyword);
        request.put("pageIndex", 1);
        loadData(true);
    }

    @Override
    public void updateTitle(int size) {
        super.updateTitle(size);
        FragmentActivity activity = getActivity();
        if (activity != null && activity instanceof FavoriteSearchActivity) {
            ((FavoriteSearchActivity) activity).setTitleCount(String.valueOf(size));
        }
    }
}
