/*
 * Lists offers similar to one favorited offer and lets the user favorite or unfavorite each one in
 * place. getDomainModel lazily builds the request (source offer ID, last known location, device
 * ID) and the model that holds the loaded pages. List, click and refresh events arrive through
 * main-thread EventBus subscribers and call the inherited loadData and loadMore. Paging keeps its
 * position in the request's beginPage parameter: refresh resets it to 1, formatLoadMoreMtopApi
 * advances it, and the load-more handler compares it with the item count. isDataChanged records a
 * successful add, so that closing can open the favorites workbench instead of simply finishing.
 */
package com.alibaba.wireless.favorite.offer.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.mro.R;
import com.alibaba.wireless.favorite.base.FavoriteAnimActivity;
import com.alibaba.wireless.favorite.offer.model.FavoriteSameOfferModel;
import com.alibaba.wireless.favorite.offer.mtop.FavoriteBO;
import com.alibaba.wireless.favorite.offer.mtop.FavoriteOfferMoreDetailResponse;
import com.alibaba.wireless.favorite.offer.mtop.FavoriteOfferMoreResponse;
import com.alibaba.wireless.favorite.offer.mtop.FavoriteOfferMoreResponseData;
import com.alibaba.wireless.locate.LocateInfo;
import com.alibaba.wireless.locate.LocateManager;
import com.alibaba.wireless.mvvm.IDomainModel;
import com.alibaba.wireless.mvvm.event.ClickEvent;
import com.alibaba.wireless.mvvm.event.ListItemClickEvent;
import com.alibaba.wireless.mvvm.support.model.IDataMerge;
import com.alibaba.wireless.mvvm.support.mtop.MtopApi;
import com.alibaba.wireless.mvvm.support.mtop.MtopApiManager;
import com.alibaba.wireless.nav.Nav;
import com.alibaba.wireless.net.NetResult;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.util.Handler_;
import com.alibaba.wireless.util.ToastUtil;
import com.alibaba.wireless.util.V5RequestListener;
import com.alibaba.wireless.util.device.DeviceIDManager;
import com.taobao.uikit.feature.event.CommonAssembleEvent;
import com.taobao.uikit.feature.event.DragToRefreshFeatureEvent;
import com.taobao.uikit.feature.features.pullrefresh.RefreshEvent;

import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.util.HashSet;
import java.util.Set;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class FavoriteSameOfferActivity extends FavoriteAnimActivity {

	private FavoriteSameOfferModel model;
	/**
	 * Set only when an add request returns without the full-storage error; removals leave it
	 * unchanged.
	 */
	private boolean isDataChanged = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_fav_same_offer);
	}

	@Override
	protected IDomainModel getDomainModel() {
		// Built once and cached, so the request parameters are fixed by the first call.
		if (model == null) {
			MtopApi api = MtopApiManager.instance().getMtopRequest(
					"mtop.1688.graphService.getSameOffers");
			// Requests one location update but reads the last stored location right away, so the
			// coordinates may predate that update.
			LocateManager.getInstance(mActivity).updateLocateByAMapOnce();
			LocateInfo info = LocateManager.getLastLocation();
			Intent intent = getIntent();
			api.put("i2iOfferIds", intent.getStringExtra("offerId"));

			api.put("centerLati", info.getLatitude());
			api.put("centerLongi", info.getLongtitude());
			String uuid = DeviceIDManager.getInstance().getDeviceID(
					AppUtil.getApplication());
			api.put("deviceId", uuid);
			api.put("pageId", "");

			api.responseClass = FavoriteOfferMoreResponse.class;
			model = new FavoriteSameOfferModel(api);
			model.parseIntent(intent);
		}
		return model;
	}

	@Subscribe(threadMode = ThreadMode.MainThread)
	public void onEvent(ClickEvent event) {
		if (event.getEvent().equals("closeActivity")) {
			String source = getIntent().getStringExtra("fromActivity");
			// After a successful add, and only when the intent carries a fromActivity extra,
			// closing opens the workbench page instead of finishing this screen.
			if(isDataChanged && !TextUtils.isEmpty(source)){
				Uri uri = Uri
						.parse("http://workbench.fav.m.1688.com/index.html");
				Nav.from(null).to(uri);
			}else{
				finish();
			}
		} else if (event.getEvent().equals("favCollectBtnClick")) {
			// The item at the event position is toggled: a selected item is currently favorited
			// and gets removed, otherwise it is added.
			final FavoriteOfferMoreDetailResponse offer = model
					.get(event.getPosition());
			if (offer.isSelected()) {
				Set<Long> mSelectOfferIds = new HashSet<Long>();
				mSelectOfferIds.add(Long.valueOf(offer.getId()));
				FavoriteBO.deleteFavorite("OFFER_SALE", mSelectOfferIds,new V5RequestListener() {
					@Override
					public void onUIProgress(Object tag, String title,
											 int total, int current) {
					}

					@Override
					public void onDataArrive(NetResult result) {
						super.onDataArrive(result);
					}

					@Override
					public void onUIDataArrive(Object tag, IMTOPDataObject data) {
						// Null data ends the callback without a toast and leaves the item
						// selected.
						if (data == null) {
							return;
						}
						ToastUtil.showToastWithIcon("取消收藏成功",
								1);
						Handler_.getInstance().post(new Runnable() {
							@Override
							public void run() {
								offer.setIsSelected(false);
							}
						});
					}
				});
			} else {
				FavoriteBO.addFavoriteOffer("OFFER_SALE",
						Long.valueOf(offer.getId()), new V5RequestListener() {
							// Set by onDataArrive on the STORAGE_HAS_FULL error. Once set,
							// onUIDataArrive skips the success toast and leaves the item
							// unselected.
							boolean isFull = false;

							@Override
							public void onUIProgress(Object tag, String title,
													 int total, int current) {
							}

							@Override
							public void onUIDataArrive(Object tag,
													   IMTOPDataObject data) {
								if (data == null || isFull) {
									return;
								}
								ToastUtil.showToastWithIcon("收藏成功",
										1);
								Handler_.getInstance()
										.post(new Runnable() {
											@Override
											public void run() {
												offer.setIsSelected(true);
											}
										});
							}

							@Override
							public void onDataArrive(NetResult data) {
								super.onDataArrive(data);
								if (data == null) {
									return;
								}

								// A full favorites store shows a warning and returns before
								// isDataChanged is set.
								if (!TextUtils.isEmpty(data.errCode)
										&& data.errCode
										.equals("STORAGE_HAS_FULL")) {
									ToastUtil
											.showToastWithIcon(
													"收藏夹数量已达上限",
													2);
									isFull = true;
									return;
								}
								isDataChanged = true;

							}
						});
			}
		}
	}

	@Subscribe(threadMode = ThreadMode.MainThread)
	public void onEvent(ListItemClickEvent event) {
		// Only clicks on the list bound to $list open the detail page, with the offer ID formatted
		// into the URL.
		if (event.getXPath().equals("$list")) {
			int position = event.getListAdapter().itemPosition();

			FavoriteOfferMoreDetailResponse offer = model.get(position);
			Uri uri = Uri.parse(String.format(
					"http://detail.m.1688.com/page/index.html?offerId=%s#wing",
					offer.getId()));
			Nav.from(this).to(uri);
		}
	}

	@Subscribe(threadMode = ThreadMode.MainThread)
	public void onEvent(CommonAssembleEvent event) {
		if (event.getAction().equals(CommonAssembleEvent.Action.ON_DATA_LOAD)
				|| event.getAction().equals(
				CommonAssembleEvent.Action.ON_DATA_LOAD_MORE)) {
			// An initial load that leaves the model empty posts NO_DATA on the view model's bus.
			if (event.getAction().equals(
					CommonAssembleEvent.Action.ON_DATA_LOAD)
					&& (model == null || model.size() == 0)) {
				model.getViewModel()
						.getEventBus()
						.post(new CommonAssembleEvent(
								CommonAssembleEvent.Action.NO_DATA));
			}

			if (event.getAction().equals(
					CommonAssembleEvent.Action.ON_DATA_LOAD_MORE)) {
				// beginPage defaults to 1 when unset, and pages are counted as 10 items. Page 2
				// with 25 items gives 2 < 2.5, so RESET allows more loading; with 20 items, 2 <
				// 2.0 fails and NO_MORE_DATA is posted.
				Object val = model.getApi().get("beginPage");
				int page = val != null ? (Integer) val : 1;
				if (page < model.size() / 10.0) {
					model.getViewModel().getEventBus()
							.post(new RefreshEvent(RefreshEvent.RESET));
				} else {
					model.getViewModel().getEventBus()
							.post(new RefreshEvent(RefreshEvent.NO_MORE_DATA));
					// No toast on page 1, so a single short page ends without a message.
					if (page != 1) {
						ToastUtil.showToast("没有更多数据了");
					}
				}
			}
		} else if (event.getAction().equals(CommonAssembleEvent.Action.RETRY)) {
			loadData(true);
		}
	}

	@Subscribe(threadMode = ThreadMode.MainThread)
	public void onEvent(DragToRefreshFeatureEvent event) {
		MtopApi api = model.getApi();
		if (event.getAction() == DragToRefreshFeatureEvent.Action.REFRESH) {
			// Refresh restarts paging at page 1 before reloading.
			api.put("beginPage", 1);
			loadData(false);
		} else {
			// Load-more is ignored while nothing has been loaded.
			if (model.size() == 0) {
				return;
			}
			loadMore(new IDataMerge() {
				@Override
				public void merge(Object dist, Object src) {
					// Appends the new page's offers to the existing list in place; if either list
					// is null, nothing is merged.
					FavoriteOfferMoreResponseData res = (FavoriteOfferMoreResponseData) dist;
					FavoriteOfferMoreResponseData append = (FavoriteOfferMoreResponseData) src;
					if (res.getOffers() == null || append.getOffers() == null) {
						return;
					}
					res.getOffers().addAll(append.getOffers());

				}
			});

		}
	}

	@Override
	protected void formatLoadMoreMtopApi(MtopApi api) {
		// Advances beginPage by one for the next request. If it was never set, because no refresh
		// has run, it stays unset.
		Object val = api.get("beginPage");
		if (val != null) {
			int page = ((Integer) val);
			api.put("beginPage", page + 1);
		}
	}
}
