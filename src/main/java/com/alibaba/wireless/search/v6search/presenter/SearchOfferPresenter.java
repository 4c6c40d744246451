package com.alibaba.wireless.search.v6search.presenter;

import android.content.Context;

import com.alibaba.wireless.search.request.SearchRequestApi;
import com.alibaba.wireless.search.request.search.OffersResponseData;
import com.alibaba.wireless.search.v6search.model.V6SearchFilterModel;
import com.alibaba.wireless.search.v6search.model.V6SearchItemModel;
import com.alibaba.wireless.search.v6search.model.V6SearchOfferModel;
import com.alibaba.wireless.search.v6search.util.SearchIntentUtil;
import com.alibaba.wireless.search.v6search.util.SearchUtil;
import com.alibaba.wireless.util.V5RequestListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Pages an offer list tab through the offer search, in the tab's sort: the host's keyword and the
 * tab's filters, page by page. The first page replaces the list (or shows "no data" / "no net"),
 * a further page is appended; a page as long as the search's page size means there may be more.
 */
public class SearchOfferPresenter implements ISearchOfferPresenter {

    /** requestSearchOffers asks 10 offers a page. */
    private static final int PAGE_SIZE = 10;

    private final Context context;
    private ISearchOfferView view;
    private final String sortType;
    private boolean descendOrder;
    private V6SearchFilterModel filterModel;
    private long currentPage = 1;
    private boolean hasMore;
    private boolean loading;
    private int requestSeq;

    public SearchOfferPresenter(Context context, ISearchOfferView view, String sortType, boolean descendOrder) {
        this.context = context;
        this.view = view;
        this.sortType = sortType;
        this.descendOrder = descendOrder;
    }

    @Override
    public void setFilterModel(V6SearchFilterModel filterModel) {
        this.filterModel = filterModel;
    }

    @Override
    public void requestFirstPageOffer() {
        request(1);
    }

    @Override
    public void requestFirstPageOffer(boolean descendOrder) {
        this.descendOrder = descendOrder;
        request(1);
    }

    @Override
    public void requestNextPageOffer() {
        if (hasMore && !loading) {
            request(currentPage + 1);
        }
    }

    @Override
    public void reGetCurrentPageOffer() {
        request(currentPage);
    }

    @Override
    public void onDestroy() {
        view = null;
    }

    private void request(final long page) {
        final int seq = ++requestSeq;
        loading = true;
        SearchRequestApi.requestSearchOffers(SearchIntentUtil.getKey(context),
                SearchUtil.v6SearchFilterModelToSearchFilterModel(filterModel), sortType, descendOrder, page, null, null,
                new V5RequestListener<OffersResponseData>() {
                    @Override
                    public void onUIDataArrive(Object source, OffersResponseData data) {
                        if (seq != requestSeq) {
                            return;
                        }
                        loading = false;
                        if (view != null) {
                            show(page, data);
                        }
                    }

                    @Override
                    public void onUIProgress(Object source, String key, int progress, int total) {
                    }
                });
    }

    private void show(long page, OffersResponseData data) {
        view.dismissLoadingView();
        if (data == null) {
            // no reply: the first page offers a retry, a further page ends the paging
            if (page == 1) {
                view.showNoNetView();
            } else {
                view.loadMoreComplete(hasMore);
            }
            return;
        }
        view.dismissNoNetView();
        List<V6SearchItemModel> items = new ArrayList<>();
        if (data.getOffers() != null) {
            for (V6SearchOfferModel offer : data.getOffers()) {
                V6SearchItemModel item = new V6SearchItemModel();
                item.setSearchOfferModel(offer);
                item.setPageId(offer.getPageId());
                items.add(item);
            }
        }
        currentPage = page;
        hasMore = items.size() >= PAGE_SIZE;
        if (page == 1) {
            if (items.isEmpty()) {
                view.showNoDataView();
            } else {
                view.dismissNoDataView();
            }
            view.setOfferList(items);
        } else {
            view.appendOfferList(items);
        }
        view.loadMoreComplete(hasMore);
    }
}
