/*
 * Shows a user's favorited offers in a recycler list, loading them page by page through an API
 * request that is built from the fragment arguments and held in a FavoriteOfferModel. After setup,
 * event-bus handlers drive the screen. Data-load events update paging state and the title count;
 * title events switch edit mode or delete the selected offers; click events open details or a
 * per-offer menu; drag events reload or append pages. Edit mode and per-offer selection flags live
 * on the FavoriteOffer items, and the delete callback and getSelectedIds read them back from the
 * model's list. A scroll listener posts UP or DOWN events on the default bus after the user moves
 * more than 100 pixels one way.
 */
package com.alibaba.wireless.favorite.offer.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.mro.R;
import com.alibaba.wireless.favorite.base.FavoriteUIKFeatureFragment;
import com.alibaba.wireless.favorite.event.FavoriteTitleEvent;
import com.alibaba.wireless.favorite.event.OnScrollEvent;
import com.alibaba.wireless.favorite.offer.activity.FavoriteMenuActivity;
import com.alibaba.wireless.favorite.offer.activity.FavoriteOfferActivity;
import com.alibaba.wireless.favorite.offer.model.FavoriteOfferModel;
import com.alibaba.wireless.favorite.offer.mtop.DelFavoriteResData;
import com.alibaba.wireless.favorite.offer.mtop.FavoriteBO;
import com.alibaba.wireless.favorite.offer.mtop.FavoriteOffer;
import com.alibaba.wireless.favorite.offer.mtop.FavoriteOffersResponse;
import com.alibaba.wireless.favorite.offer.mtop.FavoriteOffersResponseData;
import com.alibaba.wireless.favorite.offer.view.SpaceDivider;
import com.alibaba.wireless.favorite.search.activity.FavoriteSearchActivity;
import com.alibaba.wireless.mvvm.IDomainModel;
import com.alibaba.wireless.mvvm.event.ClickEvent;
import com.alibaba.wireless.mvvm.event.ListItemClickEvent;
import com.alibaba.wireless.mvvm.support.ViewModelPOJO;
import com.alibaba.wireless.mvvm.support.model.IDataMerge;
import com.alibaba.wireless.mvvm.support.mtop.MtopApi;
import com.alibaba.wireless.mvvm.support.mtop.MtopApiManager;
import com.alibaba.wireless.nav.Nav;
import com.alibaba.wireless.util.CollectionUtil;
import com.alibaba.wireless.util.ToastUtil;
import com.alibaba.wireless.util.V5RequestListener;
import com.taobao.uikit.feature.event.CommonAssembleEvent;
import com.taobao.uikit.feature.event.DragToRefreshFeatureEvent;
import com.taobao.uikit.feature.features.pullrefresh.RefreshEvent;
import com.taobao.uikit.feature.view.TRecyclerView;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class FavoriteOfferFragment extends FavoriteUIKFeatureFragment {
    /**
     * Created lazily in getDomainModel and then reused; most handlers dereference it without a
     * null check, so they rely on getDomainModel having run first.
     */
    protected FavoriteOfferModel model;
    /**
     * Position of the offer whose menu was opened, kept until onActivityResult reads it; -1 means
     * no pending position.
     */
    private int clickPos = -1;
    private TRecyclerView offerList;
    /**
     * Set false on every data load so the next onScrolled measures the list once; true means that
     * measurement is done.
     */
    private boolean scrollInit = true;
    /**
     * True only when, after a load, the last item is not fully visible, that is, the list is
     * longer than the screen; scroll events are posted only then.
     */
    private boolean scrollEnable = false;

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return executeBinding(R.layout.fragment_fav_offer);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        offerList = (TRecyclerView) view.findViewById(R.id.offer_list);
        offerList.addItemDecoration(new SpaceDivider(getActivity(), 8, 0, 0));
        offerList.setOnScrollListener(new RecyclerView.OnScrollListener() {
            // scrollUp is true while dy is positive (content moving toward the end), and
            // scrollOffset sums the pixels moved since the direction last changed.
            boolean scrollUp = false;
            int scrollOffset = 0;
            EventBus bus = EventBus.getDefault();
            // The layout manager is read once, when the listener is built, so the list must
            // already have a LinearLayoutManager at this point.
            LinearLayoutManager manager = (LinearLayoutManager) offerList.getLayoutManager();

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // Events are posted only on entering dragging or settling, not per pixel. An
                // offset that crosses 100 inside onScrolled therefore waits for the next state
                // change; e.g. dy of 40, 40 and 30 sums to 110, and the next drag or fling posts
                // UP.
                switch (newState) {
                    case RecyclerView.SCROLL_STATE_DRAGGING:
                    case RecyclerView.SCROLL_STATE_SETTLING:
                        if (FavoriteOfferFragment.this.scrollEnable) {
                            if (scrollUp) {
                                if (scrollOffset > 100) {
                                    bus.post(new OnScrollEvent(OnScrollEvent.Direction.UP));
                                }
                            } else {
                                if (scrollOffset > 100) {
                                    bus.post(new OnScrollEvent(OnScrollEvent.Direction.DOWN));
                                }
                            }
                        }
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Runs once after each load: with 10 items (count 9), a last fully visible
                // position of 9 gives 9 < 9, false, so events stay off; a position of 5 enables
                // them.
                if (!FavoriteOfferFragment.this.scrollInit) {
                    int last = manager.findLastCompletelyVisibleItemPosition();
                    int count = manager.getItemCount() - 1;
                    FavoriteOfferFragment.this.scrollEnable = last < count;
                    FavoriteOfferFragment.this.scrollInit = true;
                }

                // A change of direction resets the offset before adding, so small back-and-forth
                // motion never reaches the threshold; a dy of 0 takes the else branch and so
                // resets an upward offset.
                if (dy > 0) {
                    if (!scrollUp) {
                        scrollOffset = 0;
                    }
                    scrollOffset += dy;
                    scrollUp = true;
                } else {
                    if (scrollUp) {
                        scrollOffset = 0;
                    }
                    scrollOffset += Math.abs(dy);
                    scrollUp = false;
                }
            }
        });
    }

    @Override
    protected IDomainModel getDomainModel() {
        // Built once; later calls return the same model, so argument changes after the first call
        // have no effect on the request.
        if (model == null) {
            MtopApi api = MtopApiManager.instance().getMtopRequest(
                    "com.alibaba.china.buy.service.favorite.MtopFavoriteService.queryNewFavoriteOffer");

            Bundle argument = getArguments();
            // Filters apply only when arguments exist and carry no "fromActivity" value; otherwise
            // the request goes out without keyword, tag or lb.
            if (null != argument && TextUtils.isEmpty(argument.getString("fromActivity"))) {
                String tagNameStr = argument.getString("tagName");
                // Without a tag name the request gets the fixed keyword value. With one, tagType 0
                // or 1 selects tag filtering, and any other type sends tagID under "lb".
                if (TextUtils.isEmpty(tagNameStr)) {
                    api.put("keyword", "000000");
                } else {
                    int type = argument.getInt("tagType");
                    if (type == 0 || type == 1) {
                        // This one tag name is mapped to the filterByInvalid flag instead of being
                        // sent as a tag.
                        if (tagNameStr.equals("失效货品")) {
                            api.put("filterByInvalid", true);
                        } else {
                            api.put("tag", tagNameStr);
                        }
                    } else {
                        api.put("lb", argument.getString("tagID"));
                    }
                }
            }

            // The response class tells the request layer which type to parse results into for the
            // model.
            api.responseClass = FavoriteOffersResponse.class;
            model = new FavoriteOfferModel(api);
        }
        return model;
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(FavoriteTitleEvent event) {
        // Flags 5 and 7 leave or enter edit mode and clear every selection. Flag 6 leaves edit
        // mode but keeps the selection flags, because the delete callback later finds the offers
        // to drop by reading those same flags.
        if (event.flag == 5) {
            changTitleState(false, true);
        } else if (event.flag == 6) {//删除
            changTitleState(false);
            FavoriteBO.deleteFavorite("OFFER_SALE", getSelectedIds(), callback);
        } else if (event.flag == 7) {
            changTitleState(true, true);
        } else if ((event.flag == R.id.v5_try_btn_nonet) || (event.flag == R.id.v5_try_btn_nodata)) {
            reload();
        } else if (event.flag == R.id.v5_no_net_set_button) {
            startActivity(new Intent(Settings.ACTION_SETTINGS));
        }
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(CommonAssembleEvent event) { //uikit
        // RETRY resets to page 1 and calls loadData(true), whereas reload calls loadData(false).
        if (event.getAction() == CommonAssembleEvent.Action.RETRY) {
            model.getApi().put("pageIndex", 1);
            loadData(true);
        } else if (event.getAction() == CommonAssembleEvent.Action.ON_DATA_LOAD
                || event.getAction() == CommonAssembleEvent.Action.ON_DATA_LOAD_MORE) {
            // Each load re-arms the one-time scroll measurement and turns scroll events off until
            // it runs.
            scrollInit = false;
            scrollEnable = false;
            this.updateTitle(model.totalCount());

            if (this.getActivity() instanceof FavoriteSearchActivity) {
                ((FavoriteSearchActivity) (this.getActivity())).setTitleCount(String.valueOf(model.totalCount()));
            }

            // An empty result posts NO_DATA on the view model's own bus, not the default one.
            if (model.totalCount() == 0) {
                model.getViewModel().getEventBus().post(new CommonAssembleEvent(CommonAssembleEvent.Action.NO_DATA));
            }
            // A missing pageIndex counts as page 1.
            Object pageIndexObject = model.getApi().get("pageIndex");
            int pageIndex = 1;
            if (pageIndexObject != null) {
                pageIndex = (Integer) pageIndexObject;
            }
            // This check treats a page as 10 offers. With 25 total, page 2 gives 2 < 2.5, so RESET
            // keeps load-more on. Page 3 gives 3 < 2.5, false, so NO_MORE_DATA is posted and the
            // toast shown. A first page that is also the last shows no toast.
            if (pageIndex < model.totalCount() / 10D) {
                model.getViewModel().getEventBus().post(new RefreshEvent(RefreshEvent.RESET));
            } else {
                model.getViewModel().getEventBus().post(new RefreshEvent(RefreshEvent.NO_MORE_DATA));
                if (pageIndex != 1) {
                    ToastUtil.showToast("没有更多数据了");
                }
            }
        }
    }


    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(ListItemClickEvent event) {
        // Only clicks from the "$modelList" binding are handled. In edit mode a click toggles
        // selection; otherwise a valid offer opens its detail page by offerId, and an invalid one
        // shows a warning toast.
        if (event.getXPath().equals("$modelList")) {
            int clickPos = event.getListAdapter().itemPosition();
            if (isEdit) {
                toggleOfferSelected(clickPos);
            } else {
                ViewModelPOJO pojo = (ViewModelPOJO) model.get(clickPos);
                FavoriteOffer fav = (FavoriteOffer) pojo.getPojo();
                if (fav.isValid()) {
                    Nav.from(getActivity()).to(Uri.parse(String.format("http://detail.m.1688.com/page/index.html?offerId=%s#wing", fav.getModel().getOfferId())));
                } else {
                    ToastUtil.showToastWithIcon("该货品已下架或删除", ToastUtil.ICON_WARN);
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(ClickEvent event) {  //用于处理点击事件
        // The more-action button stores the position for onActivityResult and opens
        // FavoriteMenuActivity. It passes the offer's display fields, its two tag flags as
        // strings, and the caller's fromActivity when present, under request code 5.
        if (event.getEvent().equals("offer_more_action")) {
            clickPos = event.getPosition();
            FavoriteOffer fav = (FavoriteOffer) ((ViewModelPOJO) model.get(event.getPosition())).getPojo();
            if (fav != null) {
                Intent intent = new Intent(this.getActivity(), FavoriteMenuActivity.class);
                intent.putExtra("offerName", fav.getModel().getName());
                intent.putExtra("offerPrice", fav.getModel().getPrice());
                intent.putExtra("offerId", fav.getModel().getOfferId());
                intent.putExtra("headUrl", fav.getModel().getImage());
                intent.putExtra("sameOfferTag", String.valueOf(fav.getModel().isSameOfferTag()));
                intent.putExtra("similarOfferTag", String.valueOf(fav.getModel().isSimilarOfferTag()));
                Bundle bundle = getArguments();
                if (null != bundle) {
                    if (!TextUtils.isEmpty(bundle.getString("fromActivity", ""))) {
                        intent.putExtra("fromActivity", bundle.getString("fromActivity"));
                    }
                }
                startActivityForResult(intent, 5);
            }
        } else if (event.getEvent().equals("offer_select")) {
            toggleOfferSelected(event.getPosition());
        }
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(DragToRefreshFeatureEvent event) {
        // Any action other than REFRESH is treated as load-more, which is skipped while the total
        // is zero.
        if (event.getAction() == DragToRefreshFeatureEvent.Action.REFRESH) {
            reload();
        } else {
            if (model.totalCount() == 0)
                return;
            // Each offer in the new page gets a checkbox matching the current edit mode, so offers
            // loaded during editing show checkboxes too. They are then appended to the existing
            // data; page index and total are copied from the new page only when the existing list
            // is non-null.
            loadMore(new IDataMerge() {
                @Override
                public void merge(Object origin, Object append) {
                    FavoriteOffersResponseData responseData = (FavoriteOffersResponseData) origin;
                    FavoriteOffersResponseData tmp = (FavoriteOffersResponseData) append;
                    if (tmp.getModelList() != null && tmp.getModelList().size() > 0) {
                        for (FavoriteOffer favoriteOffer : tmp.getModelList()) {
                            favoriteOffer.setShowCheckBox(isEdit);
                        }
                    }

                    if (responseData.getModelList() != null) {
                        responseData.setPageIndex(tmp.getPageIndex());
                        responseData.setTotalCount(tmp.getTotalCount());
                        if (tmp.getModelList() != null) {
                            responseData.getModelList().addAll(tmp.getModelList());
                        }
                    }
                }
            });
        }
    }

    @Override
    protected void formatLoadMoreMtopApi(MtopApi mtopApi) {
        // Advances the page number for load-more; without a pageIndex the request is left
        // unchanged.
        Object pageIndexObject = mtopApi.get("pageIndex");
        if (pageIndexObject != null) {
            mtopApi.put("pageIndex", (Integer) pageIndexObject + 1);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results that arrive after the fragment is detached are ignored.
        if (getActivity() == null) {
            return;
        }
        // Result 6 from the menu removes only the clicked offer locally and lowers the total by
        // one instead of refetching. The bound against totalCount guards a stale position, and a
        // reload follows only when the list becomes empty. Request code 1 always reloads.
        if (requestCode == 5 && resultCode == 6 && clickPos != -1 && clickPos < model.totalCount()) {
            model.remove(clickPos);
            model.updateTotalCount(model.totalCount() - 1);
            clickPos = -1;
            this.updateTitle(model.totalCount());

            if (CollectionUtil.isEmpty(model.getPojoList())) {
                reload();
            }
        } else if (requestCode == 1) {
            reload();
        }
    }

    /**
     * 重新reload数据
     */
    @Override
    public void reload() {
        // Before the model exists there is nothing to reload; otherwise paging restarts at page 1.
        if (model != null) {
            model.getApi().put("pageIndex", 1);
            loadData(false);
        }
    }

    /**
     * Entering or leaving edit mode this way also clears every selection.
     */
    public void setIsEditFav(boolean isEdit) {
        changTitleState(isEdit, true);
    }

    private void changTitleState(boolean isEdit) {
        changTitleState(isEdit, false);
    }

    /**
     * Sets the inherited isEdit flag, updates the host's title view, then pushes checkbox
     * visibility to every loaded offer; cancelCurrent also clears each selection. The cast
     * requires the host to be a FavoriteOfferActivity.
     */
    private void changTitleState(boolean isEdit, boolean cancelCurrent) {
        this.isEdit = isEdit;
        ((FavoriteOfferActivity) getActivity()).updateTitleView(isEdit);

        List<ViewModelPOJO> offerList = model.getPojoList();
        if (offerList != null) {
            for (ViewModelPOJO viewModelPOJO : offerList) {
                if (cancelCurrent)
                    ((FavoriteOffer) viewModelPOJO.getPojo()).setIsSelected(false);
                ((FavoriteOffer) viewModelPOJO.getPojo()).setShowCheckBox(isEdit);
            }
        }
    }

    /**
     * Flips one selection flag; the position must lie within the model's list.
     */
    private void toggleOfferSelected(int position) {
        FavoriteOffer offer = (FavoriteOffer) model.getPojoList().get(position).getPojo();
        if (offer != null) {
            offer.setIsSelected(!offer.isSelected.get());
        }
    }

    /**
     * Sets a selection flag to the given value instead of flipping it.
     */
    private void selectOffer(int position, boolean isSelected) {
        FavoriteOffer offer = (FavoriteOffer) model.getPojoList().get(position).getPojo();
        if (offer != null) {
            offer.setIsSelected(isSelected);
        }
    }

    /**
     * A null delete result shows an error toast and leaves the list unchanged. Otherwise every
     * offer still flagged selected is removed and the total drops by that count, e.g. 12 with 3
     * selected becomes 9. An emptied list triggers a reload, and a DOWN scroll event is posted on
     * the default bus.
     */
    V5RequestListener<DelFavoriteResData> callback = new V5RequestListener<DelFavoriteResData>() {
        @Override
        public void onUIDataArrive(Object caller, DelFavoriteResData result) {
            if (getActivity() == null) {
                return;
            }
            if (result == null) {
                ToastUtil.showToastWithIcon("服务器错误", ToastUtil.ICON_WARN);
            } else {
                List<ViewModelPOJO> list = new ArrayList<>();
                for (ViewModelPOJO pojo : model.getPojoList()) {
                    if (((FavoriteOffer) pojo.getPojo()).isSelected.get()) {
                        list.add(pojo);
                    }
                }
                model.removeAll(list);
                model.updateTotalCount(model.totalCount() - list.size());
                FavoriteOfferFragment.this.updateTitle(model.totalCount());

                if (CollectionUtil.isEmpty(model.getPojoList())) {
                    reload();
                }

                EventBus.getDefault().post(new OnScrollEvent(OnScrollEvent.Direction.DOWN));
            }
        }

        @Override
        public void onUIProgress(Object caller, String msg, int code, int progress) {
        }
    };

    /**
     * No-op in this class; it is called with the new total after loads and removals.
     */
    public void updateTitle(int count) {

    }

    /**
     * Collects the contentIds of selected offers as longs, and duplicates collapse in the set. A
     * contentId that is not a decimal number makes Long.parseLong throw NumberFormatException.
     */
    protected Set<Long> getSelectedIds() {
        Set<Long> ids = new HashSet<Long>();
        for (ViewModelPOJO pojo : model.getPojoList()) {
            FavoriteOffer offer = (FavoriteOffer) pojo.getPojo();
            if (offer.isSelected.get() == true) {
                ids.add(Long.parseLong(offer.getContentId()));
            }
        }
        return ids;
    }
}
