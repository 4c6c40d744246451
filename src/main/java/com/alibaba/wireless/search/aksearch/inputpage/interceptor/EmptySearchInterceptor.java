/*
 * Handles a search with an empty keyword. It fetches the "search_config" resource and opens its
 * targetUrl if one is set. Otherwise it shows a toast asking for input. Non-empty keywords pass to
 * the next link.
 */
package com.alibaba.wireless.search.aksearch.inputpage.interceptor;

import android.net.Uri;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.nav.Nav;
import com.alibaba.wireless.search.aksearch.inputpage.model.SearchModel;
import com.alibaba.wireless.search.request.SearchRequestApi;
import com.alibaba.wireless.search.request.SearchRequestNoLoginListener;
import com.alibaba.wireless.search.request.search.MtopAliMediaGetResourceInfoResponseData;
import com.alibaba.wireless.util.ToastUtil;

/**
 * 空搜索，跳转到配置的目标页面，没有配置时提示输入
 */

public class EmptySearchInterceptor extends AbstractSearchInterceptor {

    @Override
    public boolean onSearch(final SearchModel searchModel) {
        if (TextUtils.isEmpty(searchModel.getKeyWord())) {
            // The request is asynchronous. The decision about navigating or showing a toast is
            // made when data arrives, not in this call.
            SearchRequestApi.requestResourceInfo("search_config", new SearchRequestNoLoginListener<MtopAliMediaGetResourceInfoResponseData>() {
                @Override
                public void onUIProgress(Object tag, String step, int max, int process) {

                }

                @Override
                public void onUIDataArrive(Object tag, MtopAliMediaGetResourceInfoResponseData data) {
                    // The result string is parsed as JSON. A valid URL in targetUrl opens and
                    // returns early, so no toast is shown.
                    if (data != null && !TextUtils.isEmpty(data.getResult())) {
                        JSONObject resultJson = JSON.parseObject(data.getResult());
                        String targetUrl = resultJson.getString("targetUrl");
                        if (!TextUtils.isEmpty(targetUrl)) {
                            Nav.from(searchModel.getContext()).to(Uri.parse(targetUrl));
                            return;
                        }
                    }
                    // With no context, nothing is shown. Type 1 prompts for a company name; every
                    // other type prompts for a product.
                    if (searchModel.getContext() != null) {
                        if (searchModel.getType() == 1) {
                            ToastUtil.showToast("请输入您要搜索的公司");
                        } else {
                            ToastUtil.showToast("请输入您要搜索的产品");
                        }
                    }
                }
            });
            // Returns true at once, so later interceptors never see an empty search, even while
            // the request is still pending.
            return true;
        }
        return false;
    }
}
