/*
 * Drives paged keyword search over favorites. asyncLoadData fetches a page through SDK.search,
 * data2list exposes the modelList array as list items, and mergeData appends each new page onto
 * the data already held and updates hasMore. setKeywords should be called before loading, because
 * the stored keyword goes into every request.
 */
package com.alibaba.wireless.favorite.offer.activity.v2.search;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.favorite.offer.activity.v2.sdk.SDK;
import com.alibaba.wireless.favorite.support.databinding.DataBinding;
import com.alibaba.wireless.mvvm.support.extra.model.APagingModel;
import com.alibaba.wireless.mvvm.support.extra.sdk.MVVMException;
import com.alibaba.wireless.mvvm.support.extra.viewmodel.APagingVM;
import com.alibaba.wireless.util.AppUtil;

import java.util.List;

public class FavoriteSearchModel extends APagingModel<JSONObject, JSONObject> {

    public static String listPath = "modelList";
    public static String morePath = "hasMore";
    private String keywords;

    public FavoriteSearchModel() {
    }

    public void setKeywords(String keywords) {
        this.keywords = keywords;
    }

    @Override
    public void mergeData(APagingVM.Mode mode, JSONObject data) {
        // Both wrappers read the same path, so the new page's items are appended in place to the
        // existing list.
        DataBinding db = new DataBinding(AppUtil.getApplication(), getData());
        DataBinding dc = new DataBinding(AppUtil.getApplication(), data);

        db.getArr(listPath).addAll(dc.getArr(listPath));

        try {
            // hasMore is overwritten only when the new page carries it; otherwise the earlier
            // value stays.
            if (data.containsKey(morePath)) {
                getData().put(morePath, data.getBoolean(morePath));
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    @Override
    public List<JSONObject> data2list(JSONObject data) {
        DataBinding db = new DataBinding(AppUtil.getApplication(), data);
        return db.getList(listPath);
    }

    @Override
    public JSONObject asyncLoadData(APagingVM.Mode mode, String index, String offset) throws MVVMException {
        // First loads and refreshes start at 0; only loadMore parses the offset string, and
        // Long.parseLong throws NumberFormatException on a non-numeric value. The index argument
        // is not used.
        long params = 0;
        if (mode == APagingVM.Mode.loadMore) {
            params = Long.parseLong(offset);
        }

        return SDK.newInstance().search(keywords, params);
    }
}
