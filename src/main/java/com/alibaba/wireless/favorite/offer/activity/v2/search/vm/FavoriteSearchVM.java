/*
 * Drives the favorite search list. search stores the keyword on a FavoriteSearchModel, triggers
 * loadData and makes the list visible. The paging object from newPaging tracks the next page
 * number and whether the server reported more results, and item2ItemVM wraps each result item in a
 * FavoriteSearchItemVM.
 */
package com.alibaba.wireless.favorite.offer.activity.v2.search.vm;

import android.text.TextUtils;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.favorite.offer.activity.v2.search.FavoriteSearchModel;
import com.alibaba.wireless.favorite.support.databinding.DataBinding;
import com.alibaba.wireless.mvvm.OBField;
import com.alibaba.wireless.mvvm.OBListField;
import com.alibaba.wireless.mvvm.support.extra.viewmodel.APagingVM;
import com.alibaba.wireless.mvvm.support.extra.viewmodel.paging.IPaging;
import com.alibaba.wireless.util.AppUtil;

public class FavoriteSearchVM extends APagingVM<JSONObject, JSONObject, FavoriteSearchItemVM, FavoriteSearchModel> {

    protected OBListField list = new OBListField();
    protected OBField<Integer> showList = new OBField<Integer>(View.GONE);
    public FavoriteSearchVM() {
        FavoriteSearchModel m = new FavoriteSearchModel();
        setModel(m);
    }

    @Override
    protected IPaging newPaging() {
        return new IPaging<JSONObject, JSONObject>() {
            boolean endPaging = false;

            int page = 1;

            @Override
            public void processData(JSONObject data) {
                // Each response advances page, so after the first one getLoadMorePage returns "2".
                // endPaging is reset first, so it stays false when data is null or hasMore is
                // empty, and becomes true for any other hasMore value except "true" (case
                // ignored).
                page++;
                endPaging = false;


                DataBinding obj = new DataBinding(AppUtil.getApplication(), data);
                if (data == null || TextUtils.isEmpty(obj.getString("hasMore")))
                    return;


                endPaging = !Boolean.parseBoolean(obj.getString("hasMore"));
            }

            @Override
            public void processItem(JSONObject data, JSONObject item) {

            }

            @Override
            public String getLoadMorePage() {
                return page + "";
            }

            @Override
            public boolean endPaging() {
                return endPaging;
            }

            @Override
            public String getRefreshPage() {

                // Refresh requests send an empty page value rather than a number.
                return "";

            }
        };
    }

    @Override
    public OBListField getOBListField() {
        return list;
    }

    @Override
    public void onDataBind(Mode mode, JSONObject result) {
        super.onDataBind(mode, result);
    }

    @Override
    public FavoriteSearchItemVM item2ItemVM(JSONObject data) {
        return new FavoriteSearchItemVM(data);
    }

    /**
     * The keyword is set on the model before loadData so that the request uses it; the list is
     * shown afterwards.
     */
    public void search(String keyword) {
        getModel().setKeywords(keyword);
        loadData();
        showList.set(View.VISIBLE);

    }

}
