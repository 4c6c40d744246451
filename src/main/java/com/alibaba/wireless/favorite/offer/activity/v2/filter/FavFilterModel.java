/*
 * Supplies filter data for FavFilterVM: each load fetches the whole filter response from
 * SDK.getFavFilterData, ignoring the paging mode, anchor and page size, and data2list takes the
 * group list from its modelList key.
 */
package com.alibaba.wireless.favorite.offer.activity.v2.filter;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.favorite.offer.activity.v2.sdk.SDK;
import com.alibaba.wireless.favorite.support.databinding.DataBinding;
import com.alibaba.wireless.mvvm.support.extra.model.APagingModel;
import com.alibaba.wireless.mvvm.support.extra.sdk.MVVMException;
import com.alibaba.wireless.mvvm.support.extra.viewmodel.APagingVM;
import com.alibaba.wireless.util.AppUtil;

import java.util.List;

public class FavFilterModel extends APagingModel<JSONObject, JSONObject> {
    /**
     * Merging is a no-op, so loaded pages are not combined here.
     */
    @Override
    public void mergeData(APagingVM.Mode mode, JSONObject jsonObject) {

    }

    @Override
    public List<JSONObject> data2list(JSONObject jsonObject) {
        DataBinding databinding = new DataBinding(AppUtil.getApplication(), jsonObject);
        return databinding.getList("modelList");
    }

    @Override
    public JSONObject asyncLoadData(APagingVM.Mode mode, String pageAnchor, String pageSize) throws MVVMException {
        SDK sdk = SDK.newInstance();
        JSONObject resultObject = sdk.getFavFilterData();
        return resultObject;
    }
}
