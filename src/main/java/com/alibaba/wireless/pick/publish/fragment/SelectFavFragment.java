/*
 * Favorites variant of the picker. It requests the favorite-offer API ten items per page and
 * parses results with the shared ResponseParser singleton. mPageId tracks the last page requested:
 * load-more raises it and refresh returns it to 1.
 */
package com.alibaba.wireless.pick.publish.fragment;

import com.alibaba.wireless.mvvm.support.mtop.MtopApi;
import com.alibaba.wireless.pick.publish.mvvm.IResponseParser;
import com.alibaba.wireless.pick.publish.mvvm.ResponseParser;
import com.alibaba.wireless.pick.publish.request.QueryFavOfferResponse;

import de.greenrobot.event.EventBus;

/**
 * 商品收藏
 * com.alibaba.china.buy.service.favorite.mtopfavoriteservice.querynewfavoriteoffer
 */

public class SelectFavFragment extends BaseSelectFragment {

    /**
     * Starts at 1; pre-incremented on each load-more and set back to 1 on refresh.
     */
    private int mPageId = 1;
    private int mPageSize = 10;

    public static SelectFavFragment newInstance(EventBus eventBus) {
        SelectFavFragment fragment = new SelectFavFragment();
        fragment.setEventBus(eventBus);
        return fragment;
    }

    @Override
    protected MtopApi getMtopApi() {
        MtopApi mtopApi = new MtopApi();
        mtopApi.API_NAME = "com.alibaba.china.buy.service.favorite.mtopfavoriteservice.querynewfavoriteoffer";
        mtopApi.VERSION = "1.0";
        mtopApi.NEED_ECODE = true;
        mtopApi.NEED_SESSION = true;
        // The domain model builds this request once, so the first load asks for page 1.
        mtopApi.put("pageIndex", mPageId + "");
        mtopApi.put("pageSize", mPageSize + "");
        mtopApi.put("client", "android");
        mtopApi.responseClass = QueryFavOfferResponse.class;
        return mtopApi;
    }

    @Override
    protected IResponseParser getResponseParser() {
        return ResponseParser.getInstance();
    }

    @Override
    protected void formatLoadMoreMtopApi(MtopApi mtopApi) {
        // Pre-increment, so the first load-more asks for page 2, the next for page 3, and so on.
        mtopApi.put("pageIndex", ++mPageId);
    }

    @Override
    protected void resetMtopApi(MtopApi api) {
        // Resets both the counter and the request, so the next load-more again asks for page 2.
        mPageId = 1;
        api.put("pageIndex", 1);
    }
}
