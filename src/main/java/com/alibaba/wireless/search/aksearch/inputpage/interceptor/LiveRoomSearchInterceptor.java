/*
 * Treats a keyword starting with "@" as a live-room number. It looks up that room asynchronously
 * and opens its page. Other keywords go to the next link.
 */
package com.alibaba.wireless.search.aksearch.inputpage.interceptor;

import android.net.Uri;
import android.text.TextUtils;

import com.alibaba.wireless.nav.Nav;
import com.alibaba.wireless.search.aksearch.inputpage.model.SearchModel;
import com.alibaba.wireless.search.request.SearchRequestApi;
import com.alibaba.wireless.search.request.search.LivingFeedByHouseNoResponseData;
import com.alibaba.wireless.search.v6search.util.SearchNav;
import com.alibaba.wireless.util.V5RequestListener;

public class LiveRoomSearchInterceptor extends AbstractSearchInterceptor {

    @Override
    public boolean onSearch(final SearchModel searchModel) {
        if (TextUtils.isEmpty(searchModel.getKeyWord()) || !searchModel.getKeyWord().startsWith("@")) {
            return false;
        }
        // The "@" is dropped before the lookup, so "@8866" queries "8866".
        SearchRequestApi.requestLivingFeedByHouseNo(searchModel.getKeyWord().substring(1), new V5RequestListener<LivingFeedByHouseNoResponseData>() {
            @Override
            public void onUIProgress(Object tag, String step, int max, int process) {

            }

            @Override
            public void onUIDataArrive(Object tag, LivingFeedByHouseNoResponseData data) {
                // Null data opens the live no-result page. Data with an empty targetUrl does
                // nothing.
                if (data != null) {
                    String targetUrl = data.targetUrl;
                    if (!TextUtils.isEmpty(targetUrl)) {
                        Nav.from(null).to(Uri.parse(targetUrl));
                    }
                } else {
                    SearchNav.toLiveNoResult(searchModel.getContext());
                }
            }
        });
        // The chain ends as soon as the request starts, before the room lookup completes.
        return true;
    }
}
