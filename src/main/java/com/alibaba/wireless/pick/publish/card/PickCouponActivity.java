/*
 * A coupon picker that loads the seller's coupons through a lazily created CouponDomainModel, in
 * pages of 15 with the page index carried in the mtop request, and returns the chosen coupon
 * through the activity result. EventBus handlers run on the main thread. Pull-to-refresh restarts
 * at page 1, and load-more sends the model's current page id. An item tap or a "send" click
 * finishes with a result. Load-completion and error events are turned into RefreshEvent or NO_DATA
 * events posted on the view model's bus.
 */
package com.alibaba.wireless.pick.publish.card;

import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;

import com.alibaba.mro.R;
import com.alibaba.wireless.common.UIKFeatureActivity;
import com.alibaba.wireless.mvvm.IDomainModel;
import com.alibaba.wireless.mvvm.event.ClickEvent;
import com.alibaba.wireless.mvvm.event.DataErrorEvent;
import com.alibaba.wireless.mvvm.event.ListItemClickEvent;
import com.alibaba.wireless.mvvm.support.mtop.MtopApi;
import com.alibaba.wireless.pick.publish.card.model.CouponModel;
import com.alibaba.wireless.pick.publish.card.mtop.QueryCardResponse;
import com.alibaba.wireless.pick.publish.card.pojo.CouponDomainModel;
import com.alibaba.wireless.pick.publish.card.pojo.CouponViewModel;
import com.alibaba.wireless.widget.layout.AlibabaTitleBarView;
import com.taobao.uikit.feature.event.CommonAssembleEvent;
import com.taobao.uikit.feature.event.DragToRefreshFeatureEvent;
import com.taobao.uikit.feature.features.pullrefresh.RefreshEvent;

import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

public class PickCouponActivity extends UIKFeatureActivity {

    /**
     * Built on the first getDomainModel call; refresh and the handlers read it directly and assume
     * it exists.
     */
    private CouponDomainModel mDomainModel;

    private AlibabaTitleBarView mTitle;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_pick_card);
        mTitle = (AlibabaTitleBarView) findViewById(R.id.v5_myali_actionbar);
        mTitle.setTitle("优惠券");
    }

    @Override
    protected IDomainModel getDomainModel() {
        if (mDomainModel == null) {
            MtopApi mtopApi = new MtopApi();
            mtopApi.API_NAME = "mtop.1688.wbc.wirelessliveservice.querysellercoupons";
            mtopApi.VERSION = "1.0";
            mtopApi.NEED_ECODE = true;
            mtopApi.put("pageIndex", 1);
            mtopApi.put("pageSize", 15);
            mtopApi.responseClass = QueryCardResponse.class;
            // The page size of 15 appears both as the request parameter and as the model argument,
            // so change both together.
            mDomainModel = new CouponDomainModel(mtopApi, 15);
        }
        return mDomainModel;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Resets the page id to 1 and writes it into the request before loading, so a refresh always
     * starts at the first page however far load-more went.
     */
    public void refresh(boolean isblock) {
        mDomainModel.setPageId(1);
        mDomainModel.getApi().put("pageIndex", mDomainModel.getPageId());
        loadData(isblock);
    }


    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(ListItemClickEvent event) {
        // The adapter's item data is cast to CouponViewModel; its wrapped CouponModel becomes the
        // result.
        setResultAndFinish(((CouponViewModel) (event.getListAdapter().getItemData())).getModel());

    }

    /**
     * DESCRIPTION:选中之后处理
     *
     * @param model
     *            选中的优惠券
     */
    private void setResultAndFinish(CouponModel model) {
        Intent intent = new Intent();
        // Only a coupon with a positive id counts as a selection. A null model or an id of 0 ends
        // with RESULT_CANCELED and an empty intent.
        if (model != null && model.getCouponId() > 0) {
            intent.putExtra("couponModel", model);
            setResult(RESULT_OK, intent);
        } else {
            setResult(RESULT_CANCELED, intent);
        }

        mActivity.finish();
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(ClickEvent event) {
        // Only clicks whose XPath is "send" return a coupon; other clicks are ignored.
        if (event.getXPath().equals("send")) {
            setResultAndFinish(((CouponViewModel) (event.getItemData())).getModel());
        }
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(DragToRefreshFeatureEvent event) {
        switch (event.getAction()) {
            case REFRESH:
                refresh(false);
                break;
            case LOAD_MORE:
                loadMore();
                break;
        }
    }

    @Override
    protected void formatLoadMoreMtopApi(MtopApi api) {
        super.formatLoadMoreMtopApi(api);
        // Applied after the superclass formatting, so this pageIndex overrides any value set
        // there.
        api.put("pageIndex", mDomainModel.getPageId());
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(CommonAssembleEvent event) {
        // Retry reloads with blocking set to true; the two load actions below share the same
        // decision.
        if (event.getAction().equals(CommonAssembleEvent.Action.RETRY)) {
            loadData(true);
        } else {
            if (event.getAction() == CommonAssembleEvent.Action.ON_DATA_LOAD_MORE) {// 加载更多
                // If data is present and there are no more pages, the list gets NO_MORE_DATA; if
                // more pages remain, RESET. With no data at all, the NO_DATA state view is shown.
                if (mDomainModel.hasData()) {
                    if (!mDomainModel.hasMore()) {
                        mDomainModel.getViewModel().getEventBus().post(
                            new RefreshEvent(RefreshEvent.NO_MORE_DATA));
                    } else {
                        mDomainModel.getViewModel().getEventBus()
                            .post(new RefreshEvent(RefreshEvent.RESET));
                    }
                } else {
                    mDomainModel.getViewModel().getEventBus().post(
                        new CommonAssembleEvent(CommonAssembleEvent.Action.NO_DATA));
                }
            } else if (event.getAction() == CommonAssembleEvent.Action.ON_DATA_LOAD) {
                if (mDomainModel.hasData()) {
                    if (!mDomainModel.hasMore()) {
                        mDomainModel.getViewModel().getEventBus().post(
                            new RefreshEvent(RefreshEvent.NO_MORE_DATA));
                    } else {
                        mDomainModel.getViewModel().getEventBus()
                            .post(new RefreshEvent(RefreshEvent.RESET));
                    }
                } else {
                    mDomainModel.getViewModel().getEventBus().post(
                        new CommonAssembleEvent(CommonAssembleEvent.Action.NO_DATA));
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(DataErrorEvent event) {
        // Errors arriving before the model is built are ignored.
        if (mDomainModel == null) {
            return;
        }
        // If data is already shown, only the refresh indicator resets and the list stays; an empty
        // list switches to the NO_DATA state.
        if (mDomainModel.hasData()) {
            mDomainModel.getViewModel().getEventBus().post(new RefreshEvent(RefreshEvent.RESET));
        } else {
            mDomainModel.getViewModel().getEventBus().post(
                new CommonAssembleEvent(CommonAssembleEvent.Action.NO_DATA));
        }
    }
}
