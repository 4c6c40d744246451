/*
 * Lists the suppliers the user follows, querying a favorite-shop service page by page through the
 * "pageIndex" request field. In normal mode, tapping a row opens the supplier's shop page. In edit
 * mode, taps toggle row selection. The isEdit flag is driven by FavoriteTitleEvent flags 5–7 and
 * by setIsEditFav. Flag 6 sends the selected content ids to FavoriteBO.deleteFavorite, and the
 * callback then drops the still-selected rows locally. A scroll listener shares scrollInit and
 * scrollEnable with the data-loaded handler, and it posts OnScrollEvent UP or DOWN on the default
 * EventBus once a drag has moved more than 100 pixels in one direction.
 */
package com.alibaba.wireless.favorite.supplier.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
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
import com.alibaba.wireless.favorite.offer.mtop.DelFavoriteResData;
import com.alibaba.wireless.favorite.offer.mtop.FavoriteBO;
import com.alibaba.wireless.favorite.search.activity.FavoriteSearchActivity;
import com.alibaba.wireless.favorite.supplier.activity.FavoriteCompanyMoreActivity;
import com.alibaba.wireless.favorite.supplier.activity.FavoriteSupplierActivity;
import com.alibaba.wireless.favorite.supplier.model.FavoriteCompanyModel;
import com.alibaba.wireless.favorite.supplier.mtop.FavoriteCompany;
import com.alibaba.wireless.favorite.supplier.mtop.FavoriteCompanyResponse;
import com.alibaba.wireless.favorite.supplier.mtop.FavoriteCompanyResponseData;
import com.alibaba.wireless.mvvm.IDomainModel;
import com.alibaba.wireless.mvvm.event.ClickEvent;
import com.alibaba.wireless.mvvm.event.ListItemClickEvent;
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

/**
 * 关注的供应商列表
 *
 */
public class FavoriteCompanyFragment extends FavoriteUIKFeatureFragment {
    public final static int SHOP_PRIVILLEGE_OFFER = 0;
    public final static int SHOP_NEW_OFFER = 1;

    private TRecyclerView companyList;

    protected FavoriteCompanyModel model;
    /**
     * scrollInit is cleared on each data load, so that the next onScrolled call measures whether
     * the list overflows the screen and stores the result in scrollEnable.
     */
    private boolean scrollInit = true;
    private boolean scrollEnable = false;

    /**
     * 批量删除
     */
    V5RequestListener<DelFavoriteResData> callback = new V5RequestListener<DelFavoriteResData>() {
        @Override
        public void onUIProgress(Object context, String stage, int code, int info) {

        }

        // The selection is re-read from the rows when the response arrives, not from the ids that
        // were sent. Rows selected while the request was running are removed too.
        @Override
        public void onUIDataArrive(Object context, DelFavoriteResData response) {
            // If the fragment is no longer attached, the response is ignored.
            if (getActivity() == null) {
                return;
            }
            if (response == null) {
                ToastUtil.showToastWithIcon("服务器错误", ToastUtil.ICON_WARN);
                return;
            }
            List<FavoriteCompany> selectedList = new ArrayList<>();
            for (FavoriteCompany row : model.list()) {
                if (row.isSelect.get()) {
                    selectedList.add(row);
                }
            }
            model.list().removeAll(selectedList);
            // model.size() is the model's count used for the title and paging, so it is lowered by
            // exactly the number of rows removed. For example, 25 with 3 removed gives 22.
            model.size(model.size() - selectedList.size());
            model.reloadWithoutReq();
            companyList.getAdapter().notifyDataSetChanged();
            updateTitle(model.size());

            // After a delete, a DOWN event is posted on the default EventBus.
            EventBus.getDefault().post(new OnScrollEvent(OnScrollEvent.Direction.DOWN));
            // If every loaded row was deleted, page 1 is fetched again to refill the list.
            if (CollectionUtil.isEmpty(model.list())) {
                reload();
            }
        }
    };

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return executeBinding(R.layout.fragment_fav_company);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        companyList = (TRecyclerView) view.findViewById(R.id.company_list);
        companyList.setOnScrollListener(new RecyclerView.OnScrollListener() {

            boolean scrollUp = false;
            int scrollOffset = 0;
            EventBus bus = EventBus.getDefault();
            // This is captured when the listener is created, so the list must already hold a
            // LinearLayoutManager at that point, or the cast fails.
            LinearLayoutManager manager = (LinearLayoutManager) companyList.getLayoutManager();

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // An event is posted only when a drag or fling starts and the list is long enough
                // to scroll. The direction and distance used are those built up by onScrolled.
                if (newState == RecyclerView.SCROLL_STATE_DRAGGING || newState == RecyclerView.SCROLL_STATE_SETTLING) {
                    if (scrollEnable) {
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
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                if (!scrollInit) {
                    int lastVisibleItemPosition = manager.findLastCompletelyVisibleItemPosition();
                    int itemCount = manager.getItemCount();
                    // Scrolling counts as enabled only when some item is not fully visible. For
                    // example, with 10 items and the last fully visible position at 9, 9 < 9 is
                    // false, so no events are posted.
                    scrollEnable = lastVisibleItemPosition < (itemCount - 1);
                    scrollInit = true;
                }

                // 累计滑动距离
                if (dy > 0) {
                    // The accumulated distance restarts whenever the direction flips. For example,
                    // dy of +60 then +50 gives 110 upward, and a following -5 resets the total to
                    // 5 downward. A dy of 0 counts as downward.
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
        // The query is built once. With arguments present, a null tagName sends a fixed keyword,
        // one specific tag name sends filterByInvalid, and any other name is sent as "tag".
        // Without arguments, none of the three is set.
        if (model == null) {
            MtopApi api = MtopApiManager.instance().getMtopRequest("com.alibaba.china.buy.service.favorite.MtopFavoriteService.queryNewFavoriteShop");
            Bundle arguments = getArguments();
            if (arguments != null) {
                String tagName = arguments.getString("tagName");
                if (tagName != null) {
                    if (tagName.equals("失效货品")) {
                        api.put("filterByInvalid", true);
                    } else {
                        api.put("tag", tagName);
                    }
                } else {
                    api.put("keyword", "000000");
                }
            }
            api.responseClass = FavoriteCompanyResponse.class;
            model = new FavoriteCompanyModel(api);
        }
        return model;
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(CommonAssembleEvent event) {
        // Retry restarts from page 1.
        if (event.getAction() == CommonAssembleEvent.Action.RETRY) {
            model.getApi().put("pageIndex", 1);
            loadData(true);
        } else if ((event.getAction() == CommonAssembleEvent.Action.ON_DATA_LOAD) || (event.getAction() == CommonAssembleEvent.Action.ON_DATA_LOAD_MORE)) {
            // Clearing both flags makes the next onScrolled re-measure the list and keeps scroll
            // events off until then.
            scrollInit = false;
            scrollEnable = false;
            updateTitle(model.size());
            if (getActivity() instanceof FavoriteSearchActivity) {
                ((FavoriteSearchActivity) getActivity()).setTitleCount(String.valueOf(model.size()));
            }

            if (model.list().isEmpty()) {
                model.getViewModel().getEventBus().post(new CommonAssembleEvent(CommonAssembleEvent.Action.NO_DATA));
            }
            // A missing pageIndex counts as page 1. More pages exist while the page is below
            // size/10.0, which assumes 10 rows per page. For example, with size 25 the limit is
            // 2.5: page 2 keeps loading and page 3 stops.
            Object oldPageIndex = model.getApi().get("pageIndex");
            int curPageIndex = oldPageIndex != null ? (Integer) oldPageIndex : 1;
            //判断有没有更多页数
            if (curPageIndex < model.size() / 10.0) {
                model.getViewModel().getEventBus().post(new RefreshEvent(RefreshEvent.RESET));
            } else {
                model.getViewModel().getEventBus().post(new RefreshEvent(RefreshEvent.NO_MORE_DATA));
                // On page 1 no toast is shown, so only running out while paging is reported.
                if (curPageIndex != 1) {
                    ToastUtil.showToast("没有更多数据了");
                }
            }
        }
    }


    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(ListItemClickEvent event) {
        if (event.getXPath().equals("$modelList")) {
            int position = event.getListAdapter().itemPosition();
            // In edit mode a tap toggles the row's selection instead of navigating.
            if (isEdit) {
                toggleOfferSelected(position);
            } else {
                FavoriteCompany company = model.get(position);
                Nav.from(getActivity()).to(Uri.parse(String.format("http://m.1688.com/winport/%s.html", company.getModel().getSellerMemberId())));
            }
        }
    }


    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(ClickEvent event) {
        // The row is looked up from the event position before the event name is checked, so every
        // ClickEvent reaches model.get.
        FavoriteCompany company = model.get(event.getPosition());
        if (event.getEvent().equals("privilege_offer_click")) {
            //进入新的Activity
            if (company.getModel().getProfitCount() != 0) {
                // The next screen opens only when the count for that kind of offer is non-zero. It
                // receives the seller id, name, logo URL and a shopTag naming the kind.
                Intent intent = new Intent(getActivity(), FavoriteCompanyMoreActivity.class);
                intent.putExtra("sellerMemberId", company.getModel().getSellerMemberId());
                intent.putExtra("companyName", company.getModel().getName());
                intent.putExtra("headUrl", company.getModel().getLogoUrl());
                intent.putExtra("shopTag", SHOP_PRIVILLEGE_OFFER);
                startActivity(intent);
            }
        } else if (event.getEvent().equals("new_offer_click")) {
            Intent intent = new Intent(getActivity(), FavoriteCompanyMoreActivity.class);
            //进入新的Activity
            if (company.getModel().getNewOfferCount() != 0) {
                intent.putExtra("sellerMemberId", company.getModel().getSellerMemberId());
                intent.putExtra("companyName", company.getModel().getName());
                intent.putExtra("headUrl", company.getModel().getLogoUrl());
                intent.putExtra("shopTag", SHOP_NEW_OFFER);
                startActivity(intent);
            }
        } else if (event.getEvent().equals("company_select")) {
            // The checkbox click uses the same toggle as a row tap in edit mode.
            toggleOfferSelected(event.getPosition());
        }
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(DragToRefreshFeatureEvent event) {
        // Refresh goes through reload, which resets pageIndex to 1. Load-more is skipped while the
        // list is empty.
        if (event.getAction() == DragToRefreshFeatureEvent.Action.REFRESH) {
            reload();
        } else {
            if (model.size() == 0) {
                return;
            }
            // load more
            this.loadMore(new IDataMerge() {
                @Override
                public void merge(Object oldData, Object newData) {

                    FavoriteCompanyResponseData oldModel = (FavoriteCompanyResponseData) oldData;
                    FavoriteCompanyResponseData newModel = (FavoriteCompanyResponseData) newData;

                    // If either page has no list, the merge is skipped and the old data is kept as
                    // it was.
                    if (oldModel.getModelList() == null || newModel.getModelList() == null) {
                        return;
                    }
                    List<FavoriteCompany> modelList = newModel.getModelList();
                    // Appended rows get the current checkbox visibility so that they match the
                    // rows already shown during editing.
                    for (FavoriteCompany row : modelList) {
                        row.setShowCheckBox(isEdit);
                    }

                    // Keeping the new pageIndex on the merged data keeps it in step with the page
                    // just loaded.
                    oldModel.setPageIndex(newModel.getPageIndex());
                    oldModel.getModelList().addAll(modelList);
                }
            });
        }
    }

    @Override
    protected void formatLoadMoreMtopApi(MtopApi api) {
        // The page is advanced only when pageIndex is already set. reload and retry set it to 1,
        // and until then load-more repeats the same request.
        Object oldPageIndex = api.get("pageIndex");
        if (oldPageIndex != null) {
            int curPageIndex = (Integer) oldPageIndex;
            api.put("pageIndex", (curPageIndex + 1));
        }
    }


    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(FavoriteTitleEvent event) {
        switch (event.flag) {
            // Flag 5 leaves edit mode and clears every selection, then unlocks the host activity's
            // paging and tabs.
            case 5:
                changTitleState(false, true);
                if (getActivity() instanceof FavoriteSupplierActivity) {
                    ((FavoriteSupplierActivity) getActivity()).setScrollable(true);
                    ((FavoriteSupplierActivity) getActivity()).setTabItemClickable(true);
                }
                break;
            case 6:
                // Flag 6 leaves edit mode without clearing selections. getSelectedIds must read
                // them before the delete is sent, and the callback removes those same rows
                // afterwards.
                changTitleState(false);
                if (getActivity() instanceof FavoriteSupplierActivity) {
                    ((FavoriteSupplierActivity) getActivity()).setScrollable(true);
                    ((FavoriteSupplierActivity) getActivity()).setTabItemClickable(true);
                }
                Set<Long> idList = getSelectedIds();
                FavoriteBO.deleteFavorite("COMPANY", idList, callback);
                break;
            // Flag 7 enters edit mode with all selections cleared, and locks the host activity's
            // paging and tabs while editing.
            case 7:
                changTitleState(true, true);
                if (getActivity() instanceof FavoriteSupplierActivity) {
                    ((FavoriteSupplierActivity) getActivity()).setScrollable(false);
                    ((FavoriteSupplierActivity) getActivity()).setTabItemClickable(false);
                }
                break;
            default:
                break;
        }

    }

    @Override
    public void reload() {
        model.getApi().put("pageIndex", 1);
        loadData(false);
    }

    /**
     * Locks the host's paging and tabs while editing, and unlocks them when editing ends.
     * Selections are kept.
     */
    public void setIsEditFav(boolean isEditFav) {
        if (getActivity() instanceof FavoriteSupplierActivity) {
            ((FavoriteSupplierActivity) getActivity()).setScrollable(!isEditFav);
            ((FavoriteSupplierActivity) getActivity()).setTabItemClickable(!isEditFav);
        }
        changTitleState(isEditFav);
    }

    private void changTitleState(boolean isEdit) {
        changTitleState(isEdit, false);
    }

    /**
     * Sets the inherited isEdit flag, updates the host's title view, and shows or hides every
     * row's checkbox. destroyselect also clears each row's selection. A null list is skipped.
     */
    private void changTitleState(boolean isEdit, boolean destroyselect) {
        this.isEdit = isEdit;

        if (getActivity() instanceof FavoriteSupplierActivity) {
            ((FavoriteSupplierActivity) getActivity()).updateTitleView(isEdit);
        }
        List<FavoriteCompany> offerList = model.list();
        if (offerList != null) {
            for (FavoriteCompany offer : offerList) {
                if (destroyselect) {
                    offer.setSelected(false);
                }
                offer.setShowCheckBox(isEdit);
            }
        }
    }

    private void toggleOfferSelected(int position) {
        // A position with no row is ignored.
        FavoriteCompany offer = model.get(position);
        if (offer != null) {
            offer.setSelected(!offer.isSelect.get());
        }
    }

    protected Set<Long> getSelectedIds() {
        Set<Long> idList = new HashSet<>();
        for (FavoriteCompany row : model.list()) {
            if (row.isSelect.get()) {
                // Content ids must be numeric text, or parseLong throws. The set drops duplicate
                // ids.
                idList.add(Long.parseLong(row.getContentId()));
            }

        }
        return idList;
    }

    public void updateTitle(int size) {
        if (tabItem != null) {
            // Appends the count to the tab title, so a title "T" with 12 rows becomes "T(12)".
            // Nothing happens without a tab item.
            tabItem.setTitle(title + "(" + size + ")");
        }

    }
}
