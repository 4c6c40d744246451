/*
 * Paging model that loads find-offer pages for one offer id from the SDK and keeps them merged in
 * a single JSON object. asyncLoadData fetches a page. mergeData appends that page's modelList to
 * the held data and copies its hasMore flag. data2list exposes modelList as rows, and isSimilar is
 * passed through unchanged to each SDK call.
 */
package com.alibaba.wireless.favorite.offer.activity.v2.find;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.favorite.offer.activity.v2.sdk.SDK;
import com.alibaba.wireless.favorite.support.databinding.DataBinding;
import com.alibaba.wireless.mvvm.support.extra.model.APagingModel;
import com.alibaba.wireless.mvvm.support.extra.sdk.MVVMException;
import com.alibaba.wireless.mvvm.support.extra.viewmodel.APagingVM;
import com.alibaba.wireless.util.AppUtil;

import java.util.List;

public class FavoriteFindModel extends APagingModel<JSONObject, JSONObject> {
    public static String listPath="modelList";
    public static String morePath="hasMore";
    private String offerId;
    private boolean isSimilar;
    public FavoriteFindModel(String offerId, boolean isSimilar) {
        this.offerId = offerId;
        this.isSimilar = isSimilar;
    }
    @Override
    public void mergeData(APagingVM.Mode mode, JSONObject newData) {
        DataBinding dataBinding = new DataBinding(AppUtil.getApplication(), getData());
        DataBinding dataBindingNewData = new DataBinding(AppUtil.getApplication(), newData);

        // New rows are added after the existing ones, keeping page order.
        dataBinding.getArr(listPath).addAll(dataBindingNewData.getArr(listPath));
        try {
            // hasMore is overwritten only when the new page carries it; otherwise the previous
            // flag stays.
            if (newData.containsKey(morePath)) {
                getData().put(morePath, newData.getBoolean(morePath));
            }
        }catch (Throwable e){
            e.printStackTrace();
        }
    }

    @Override
    public List<JSONObject> data2list(JSONObject data) {
        DataBinding binding = new DataBinding(AppUtil.getApplication(), data);
        List<JSONObject> list = binding.getList(listPath);
        return list;
    }
    /**
         * 异步加载数据，加载更多时按param取页码，否则取第一页
         */
        @Override
        public JSONObject asyncLoadData(APagingVM.Mode mode, String bizType, String param) throws MVVMException {
            JSONObject result = null;
            // For example, loadMore with param '3' requests page 3, and non-numeric text throws
            // NumberFormatException.
            long pageIndex = mode == APagingVM.Mode.loadMore ? Long.parseLong(param) : 1;
            result = SDK.newInstance().getFindOffer(offerId, pageIndex, isSimilar);
            return result;
        }


}
