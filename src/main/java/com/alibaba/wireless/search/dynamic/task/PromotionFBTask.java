package com.alibaba.wireless.search.dynamic.task;

import android.os.AsyncTask;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.wireless.net.AliApiProxy;
import com.alibaba.wireless.net.NetResult;
import com.alibaba.wireless.search.dynamic.model.PromotionButtonModel;
import com.alibaba.wireless.search.dynamic.view.callback.ISearchView;
import com.alibaba.wireless.search.request.search.MtopAliMediaGetResourceInfoRequest;
import com.alibaba.wireless.search.request.search.MtopAliMediaGetResourceInfoResponse;
import com.alibaba.wireless.search.request.search.MtopAliMediaGetResourceInfoResponseData;

/**
 * Fetches the configured promotion button of the result page and hands it to the page; with no
 * configuration, or on a network error, the page gets nothing.
 */
public class PromotionFBTask extends AsyncTask<Void, Void, PromotionButtonModel> {

    private static final String RESOURCE_NAME = "search_promotion_button";

    private final ISearchView searchView;

    public PromotionFBTask(ISearchView searchView) {
        this.searchView = searchView;
    }

    @Override
    protected PromotionButtonModel doInBackground(Void... voids) {
        MtopAliMediaGetResourceInfoRequest request = new MtopAliMediaGetResourceInfoRequest();
        request.setName(RESOURCE_NAME);
        NetResult result = AliApiProxy.getApiProxy().syncApiCall(request, MtopAliMediaGetResourceInfoResponse.class);
        if (result == null || !result.isApiSuccess() || !(result.getData() instanceof MtopAliMediaGetResourceInfoResponse)) {
            return null;
        }
        MtopAliMediaGetResourceInfoResponseData data = ((MtopAliMediaGetResourceInfoResponse) result.getData()).getData();
        if (data == null || TextUtils.isEmpty(data.getResult())) {
            return null;
        }
        return JSON.parseObject(data.getResult(), PromotionButtonModel.class);
    }

    @Override
    protected void onPostExecute(PromotionButtonModel model) {
        if (model != null && searchView != null) {
            searchView.showPromotionFloatBtn(model);
        }
    }
}
