/*
 * Shows a horizontal strip of the replay's explained products and links each card to playback,
 * detail, order and chat actions. createView inflates the layout and sets up the list, and it must
 * run first because the response callback writes straight into explainGoodsLayout and
 * explainGoodsRecyclerView. showTimeShiftGoods requests the goods for the current live feed. When
 * the data arrives, it reveals the strip, builds a fresh adapter, picks the item to focus and
 * wires the card callbacks. The mLoading flag is shared between the caller and the callback so
 * that only one request is in flight at a time.
 */
package com.alibaba.wireless.livecore.component;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.alibaba.mro.R;
import com.alibaba.wireless.livecore.adapter.TimeShiftGoodsAdapter;
import com.alibaba.wireless.livecore.core.LiveCoreBusiness;
import com.alibaba.wireless.livecore.event.InteractiveEvent;
import com.alibaba.wireless.livecore.event.LiveEventCenter;
import com.alibaba.wireless.livecore.mtop.TimeShiftOfferData;
import com.alibaba.wireless.livecore.mtop.detail.AliLiveDetailData;
import com.alibaba.wireless.livecore.view.OfferClickListener;
import com.alibaba.wireless.livecore.view.OfferClickListnerAdapter;
import com.alibaba.wireless.mvvm.view.MvvmLinearLayoutManager;
import com.alibaba.wireless.util.V5RequestListener2;
import com.taobao.taolive.sdk.core.TBLiveVideoEngine;
import com.taobao.taolive.sdk.model.TBLiveDataModel;
import com.taobao.uikit.feature.view.TRecyclerView;

public class ExplainComponent extends BaseComponent implements View.OnClickListener {
    private View explainGoodsLayout;
    private TRecyclerView explainGoodsRecyclerView;
    private ViewGroup mContainer;
    /**
     * True from the moment a request is sent until any of onUINoData, onUINoNet or onUIDataArrive
     * runs; onUIProgress leaves it untouched.
     */
    private boolean mLoading;
    private TimeShiftGoodsAdapter timeShiftGoodsAdapter;
    public ExplainComponent(Context context) {
        super(context);
    }
    @Override
    protected View createView() {
        super.createView();
        mContainer = (ViewGroup) LayoutInflater.from(mContext).inflate(R.layout.explain_replay_component, null);
        if(mContainer != null){
            explainGoodsLayout = mContainer.findViewById(R.id.taolive_replay_time_shift_product_layout);
            mContainer.findViewById(R.id.replay_get_offer_details).setOnClickListener(this);
            explainGoodsRecyclerView = (TRecyclerView) mContainer.findViewById(R.id.taolive_replay_time_shift_product_list);
            explainGoodsRecyclerView.setLayoutManager(new MvvmLinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));
        }
        return mContainer;
    }

    @Override
    public void onClick(View v) {

    }

    /**
     * Does nothing unless the engine has a live data model with video info and no request is
     * pending. mVideoInfo is cast to AliLiveDetailData.LiveDetailData, and its feedModel.id
     * identifies the feed whose goods are fetched.
     */
    protected void showTimeShiftGoods(final String focusInOfferId) {
        TBLiveDataModel liveDataModel = TBLiveVideoEngine.getInstance().getLiveDataModel();
        if (liveDataModel != null && liveDataModel.mVideoInfo != null && !mLoading) {
            // Set before the request so a second call made while one is pending falls through the
            // guard and sends nothing.
            mLoading = true;
            LiveCoreBusiness.getTimeShiftGoodsList(((AliLiveDetailData.LiveDetailData) liveDataModel.mVideoInfo).feedModel.id,
                    focusInOfferId, new V5RequestListener2<TimeShiftOfferData>() {
                        @Override
                        public void onUINoData() {
                            mLoading = false;
                        }

                        @Override
                        public void onUINoNet() {
                            mLoading = false;
                        }

                        @Override public void onUIProgress(Object request, String message, int progress, int total) {

                        }

                        @Override public void onUIDataArrive(Object request, TimeShiftOfferData timeShiftOfferData) {
                            mLoading = false;
                            // On an empty or null list the strip keeps whatever visibility and
                            // adapter it already had.
                            if (timeShiftOfferData.selectionList == null || timeShiftOfferData.selectionList.size() == 0) {
                                return;
                            }
                            explainGoodsLayout.setVisibility(View.VISIBLE);
                            // Each successful response replaces the previous adapter, so the list
                            // shows only the latest data.
                            timeShiftGoodsAdapter = new TimeShiftGoodsAdapter();
                            // A positive server-given index is trusted. Otherwise the first offer
                            // whose offerId equals focusInOfferId wins: focus "B" in [A, B, C]
                            // gives index 1. With no match, the server value is kept.
                            if (timeShiftOfferData.locationIndex <= 0 && !TextUtils.isEmpty(
                                    focusInOfferId)) {
                                for (int i = 0; i < timeShiftOfferData.selectionList.size(); i++) {
                                    TimeShiftOfferData.Offer offer = timeShiftOfferData.selectionList.get(i);
                                    if (focusInOfferId.equals(offer.offerId)) {
                                        timeShiftOfferData.locationIndex = i;
                                        break;
                                    }
                                }
                            }
                            timeShiftGoodsAdapter.setAvatarList(timeShiftOfferData.locationIndex,
                                    timeShiftOfferData.selectionList);
                            explainGoodsRecyclerView.setAdapter(timeShiftGoodsAdapter);
                            // One listener instance is shared by the order and chat callbacks
                            // below.
                            final OfferClickListener offerClickListener = new OfferClickListnerAdapter(mContext);
                            timeShiftGoodsAdapter.setClickListener(new TimeShiftGoodsAdapter.ClickListener() {

                                @Override public void toTimeShift(TimeShiftOfferData.Offer offer, View view, int action) {
                                    // The callback's action value is used as the list position to
                                    // scroll to, and the offer is then broadcast as
                                    // InteractiveEvent 5018 through LiveEventCenter for other
                                    // components to react to.
                                    explainGoodsRecyclerView.scrollToPosition(action);
                                    LiveEventCenter.getDefault().post(
                                            new InteractiveEvent<TimeShiftOfferData.Offer>(
                                                    5018, offer));
                                }

                                @Override
                                public void toOfferDetail(TimeShiftOfferData.Offer offer, View view, int action) {
                                    timeShiftGoodsAdapter.toOfferDetail(offer);
                                }

                                @Override
                                public void toOrder(TimeShiftOfferData.Offer offer, View view, int action) {
                                    // Order and chat work on the converted offer model that
                                    // OfferClickListener expects, not on TimeShiftOfferData.Offer.
                                    offerClickListener.submitClick(offer.convert(), view, action);
                                }

                                @Override public void toChat(TimeShiftOfferData.Offer offer, View view, int action) {
                                    offerClickListener.toWWClick(offer.convert(), view, action);
                                }
                            });
                        }
                    });
        }
    }
}
