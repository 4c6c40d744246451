package com.alibaba.wireless.search.v6search.presenter;

import com.alibaba.wireless.search.request.search.SearchUserInfo;
import com.alibaba.wireless.search.v6search.model.V6SearchItemModel;

import java.util.List;

/**
 * An offer list tab as its presenter drives it.
 */
public interface ISearchOfferView {

    void showNewPeople(SearchUserInfo info);

    void showNoDataView();

    void dismissNoDataView();

    void showLoadingView();

    void dismissLoadingView();

    void showNoNetView();

    void dismissNoNetView();

    void loadMoreComplete(boolean hasMore);

    void appendOfferList(List<V6SearchItemModel> list);

    void setOfferList(List<V6SearchItemModel> list);

    void scrollToPosition(int position);
}
