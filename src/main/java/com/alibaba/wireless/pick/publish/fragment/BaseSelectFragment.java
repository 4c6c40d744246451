/*
 * Base fragment for offer-picking lists. It lazily creates a QueryOfferDomainModel from subclass
 * hooks, binds the frg_pick_goods layout, and reacts to bus events. Item clicks are forwarded as
 * SelectOfferEvent on an externally supplied bus. Load results and errors become refresh-indicator
 * or empty-state events on the view model's own bus. A drag-to-refresh resets the request through
 * resetMtopApi, then reloads. Subclasses supply the request, parser and reset behaviour through
 * the three protected hooks.
 */
package com.alibaba.wireless.pick.publish.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import com.alibaba.mro.R;
import com.alibaba.wireless.common.UIKFeatureFragment;
import com.alibaba.wireless.mvvm.IDomainModel;
import com.alibaba.wireless.mvvm.event.DataErrorEvent;
import com.alibaba.wireless.mvvm.event.ListItemClickEvent;
import com.alibaba.wireless.mvvm.support.mtop.MtopApi;
import com.alibaba.wireless.pick.publish.model.QueryOfferModel;
import com.alibaba.wireless.pick.publish.mvvm.IResponseParser;
import com.alibaba.wireless.pick.publish.mvvm.QueryOfferDomainModel;
import com.taobao.uikit.feature.event.CommonAssembleEvent;
import com.taobao.uikit.feature.event.DragToRefreshFeatureEvent;
import com.taobao.uikit.feature.features.pullrefresh.RefreshEvent;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

public class BaseSelectFragment extends UIKFeatureFragment {

    /**
     * Created on the first getDomainModel call and null before that; most handlers below check for
     * null first.
     */
    private QueryOfferDomainModel mDomainModel;
    /**
     * Bus that receives selections; it must be set through setEventBus before any item is clicked,
     * since the click handler posts to it directly.
     */
    private EventBus mEventBus;

    public void setEventBus(EventBus eventBus) {
        mEventBus = eventBus;
    }

    @Override
    protected IDomainModel getDomainModel() {
        // getMtopApi and getResponseParser are called only once, so the request object built at
        // that moment is the one reused for every later load.
        if (mDomainModel == null) {
            mDomainModel = new QueryOfferDomainModel(getMtopApi());
            mDomainModel.setResponseParser(getResponseParser());
        }
        return mDomainModel;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return executeBinding(R.layout.frg_pick_goods);
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(ListItemClickEvent event) {
        // The clicked item's data is cast to QueryOfferModel, so the bound list must hold only
        // that type.
        QueryOfferModel selectedOfferModel = (QueryOfferModel) event.getListAdapter().getItemData();
        mEventBus.post(new SelectOfferEvent(selectedOfferModel));
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(DataErrorEvent event) {
        if (mDomainModel == null) {
            return;
        }

        // If rows are already shown, an error only resets the refresh indicator and keeps the
        // list. With no rows, the empty state is shown instead.
        if (mDomainModel.hasData()) {
            mDomainModel.getViewModel().getEventBus().post(new RefreshEvent(RefreshEvent.RESET));
        } else {
            mDomainModel.getViewModel().getEventBus().post(new CommonAssembleEvent(CommonAssembleEvent.Action.NO_DATA));
        }
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(CommonAssembleEvent event) {
        // RETRY reloads with the cache flag set. The ON_DATA_LOAD_MORE and ON_DATA_LOAD branches
        // act the same way: empty data shows NO_DATA, no further pages shows NO_MORE_DATA,
        // otherwise the indicator is reset.
        if (event.getAction().equals(CommonAssembleEvent.Action.RETRY)) {
            loadData(true);
        } else if (event.getAction() == CommonAssembleEvent.Action.ON_DATA_LOAD_MORE) {
            // This branch dereferences the domain model without a null check, so it assumes
            // getDomainModel has already run.
            if (!mDomainModel.hasData()) {
                mDomainModel.getViewModel().getEventBus().post(new CommonAssembleEvent(CommonAssembleEvent.Action.NO_DATA));
            } else {
                if (!hasMore()) {
                    mDomainModel.getViewModel().getEventBus().post(new RefreshEvent(RefreshEvent.NO_MORE_DATA));
                } else {
                    mDomainModel.getViewModel().getEventBus().post(new RefreshEvent(RefreshEvent.RESET));
                }
            }
        } else if (event.getAction() == CommonAssembleEvent.Action.ON_DATA_LOAD) {
            if (!mDomainModel.hasData()) {
                mDomainModel.getViewModel().getEventBus().post(new CommonAssembleEvent(CommonAssembleEvent.Action.NO_DATA));
            } else {
                if (!hasMore()) {
                    mDomainModel.getViewModel().getEventBus().post(new RefreshEvent(RefreshEvent.NO_MORE_DATA));
                } else {
                    mDomainModel.getViewModel().getEventBus().post(new RefreshEvent(RefreshEvent.RESET));
                }
            }
        }
    }

    /**
     * Reports no more pages while the domain model has not been created.
     */
    private boolean hasMore() {
        if (mDomainModel == null) {
            return false;
        } else {
            return mDomainModel.hasMore();
        }
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(DragToRefreshFeatureEvent event) {
        // REFRESH reloads without cache and LOAD_MORE delegates to loadMore; any other action is
        // ignored.
        switch (event.getAction()) {
            case REFRESH:
                refresh(false);
                break;
            case LOAD_MORE:
                loadMore();
                break;
        }
    }

    /**
     * Paging is reset on the existing request before reloading. This does nothing until the domain
     * model exists.
     */
    protected void refresh(boolean useCache) {
        if (mDomainModel != null) {
            resetMtopApi(mDomainModel.getApi());
            loadData(useCache);
        }
    }

    /**
     * 获取Mtop API
     */
    protected MtopApi getMtopApi() {
        // The base returns null; subclasses override it to describe the request the domain model
        // sends.
        return null;
    }

    /**
     * 重置某些参数
     */
    protected void resetMtopApi(MtopApi api) {

    }

    /**
     * 获取ResponseParser
     */
    protected IResponseParser getResponseParser() {
        // The base returns null; subclasses supply the parser that the domain model receives once
        // at creation.
        return null;
    }

    /**
     * Carries the selected offer to the bus given in setEventBus.
     */
    public static class SelectOfferEvent {
        private QueryOfferModel offerModel;

        public SelectOfferEvent(QueryOfferModel offerModel) {
            this.offerModel = offerModel;
        }

        public QueryOfferModel getOfferModel() {
            return offerModel;
        }

        public void setOfferModel(QueryOfferModel offerModel) {
            this.offerModel = offerModel;
        }
    }
}
