/*
 * Shows the supplier-interests list in a pull-to-refresh recycler. getDomainModel builds a model
 * around one API request the first time it is needed, and the event handlers drive paging, titles
 * and navigation. Every load rewrites the request's "params" JSON with page size 10 and a page
 * number: page 1 for refresh and retry, and the current page plus one for load more. After each
 * data load the scroll flags are reset, so the scroll listener re-measures whether the list
 * overflows before it posts direction events on the default EventBus. Tapping a supplier row opens
 * its shop URL, and tapping one of four offer counters opens SupplierCompanyMoreActivity with a
 * matching shop tag.
 */
package com.alibaba.wireless.favorite.supplier.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.mro.R;
import com.alibaba.wireless.favorite.base.FavoriteUIKFeatureFragment;
import com.alibaba.wireless.favorite.event.OnScrollEvent;
import com.alibaba.wireless.favorite.search.activity.FavoriteSearchActivity;
import com.alibaba.wireless.favorite.supplier.activity.SupplierCompanyMoreActivity;
import com.alibaba.wireless.favorite.supplier.model.SupplierInterestsModel;
import com.alibaba.wireless.favorite.supplier.model.SupplierInterestsResponse;
import com.alibaba.wireless.favorite.supplier.model.SupplierListModel;
import com.alibaba.wireless.mvvm.IDomainModel;
import com.alibaba.wireless.mvvm.event.ClickEvent;
import com.alibaba.wireless.mvvm.event.ListItemClickEvent;
import com.alibaba.wireless.mvvm.support.mtop.MtopApi;
import com.alibaba.wireless.mvvm.support.mtop.MtopApiManager;
import com.alibaba.wireless.nav.Nav;
import com.alibaba.wireless.util.ToastUtil;
import com.taobao.uikit.feature.event.CommonAssembleEvent;
import com.taobao.uikit.feature.event.DragToRefreshFeatureEvent;
import com.taobao.uikit.feature.features.pullrefresh.RefreshEvent;
import com.taobao.uikit.feature.view.TRecyclerView;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

public class SupplierInterestsFragment extends FavoriteUIKFeatureFragment {
    /**
     * Shop tags passed as the "shopTag" extra to SupplierCompanyMoreActivity, one per counter
     * handled in onEvent(ClickEvent); they have the same values as FavoriteCompany's constants,
     * which pick the header label from them.
     */
    public static final int SUPPLIER_INTERESTS_PRIVILLEGE_OFFER = 1001;
    public static final int SUPPLIER_INTERESTS_NEW_OFFER = 1002;
    public static final int SUPPLIER_INTERESTS_PRIVATE_OFFER = 1003;
    public static final int SUPPLIER_INTERESTS_SPECIAL_OFFER = 1004;
    /**
     * Template for the request's "params" value; for example String.format(params, "10", "3")
     * gives {"pageSize":10,"pageNum":3}.
     */
    private String params = "{\"pageSize\":%s,\"pageNum\":%s}";

    private TRecyclerView companyList;
    /**
     * False only between a data load and the next onScrolled call, which then recomputes
     * scrollEnable once and sets this back to true.
     */
    private boolean scrollInit = true;
    /**
     * True when the list has more items than fit fully on screen; while false, no OnScrollEvent is
     * posted.
     */
    private boolean scrollEnable = false;
    protected SupplierInterestsModel model;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return executeBinding(R.layout.fragment_fav_supplier_interests);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        companyList = view.findViewById(R.id.company_list);
        // onScrolled sums the distance moved in the current direction, and onScrollStateChanged
        // reads that sum to decide whether to post an event.
        companyList.setOnScrollListener(new RecyclerView.OnScrollListener() {
            boolean scrollUp = false;
            int scrollOffset = 0;
            EventBus bus = EventBus.getDefault();
            // Read once when the listener is built, so the list must already have a
            // LinearLayoutManager at this point or the cast fails.
            LinearLayoutManager manager = (LinearLayoutManager) companyList.getLayoutManager();

            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                if (newState == RecyclerView.SCROLL_STATE_DRAGGING || newState == RecyclerView.SCROLL_STATE_SETTLING) {
                    if (scrollEnable) {
                        if (scrollUp) {
                            // A direction event fires only after more than 100 pixels in one
                            // direction: dy values of 40, 40 and 30 sum to 110, so the next
                            // dragging or settling state posts UP.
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
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                // If the last item is not fully visible, the content is longer than the view; a
                // short list that fits entirely keeps scrollEnable false.
                if (!scrollInit) {
                    int lastCompleteVisibleIndex = manager.findLastCompletelyVisibleItemPosition();
                    int itemCount = manager.getItemCount();
                    scrollEnable = lastCompleteVisibleIndex < itemCount - 1 ? true : false;
                    scrollInit = true;
                }
                // Positive dy counts as UP, and zero or negative dy counts as DOWN. A change of
                // direction clears the sum before adding, so 110 up followed by a dy of -20 leaves
                // scrollOffset at 20 with scrollUp false. A dy of 0 after upward moves also clears
                // the sum.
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
        // Built on the first call and then reused; the first request asks for page 1 with 10 items
        // per page.
        if (model == null) {
            MtopApi api = MtopApiManager.instance().getMtopRequest("mtop.taobao.widgetService.getJsonComponentRequireLogin");
            api.put("cid", "supplierShopRightsService:supplierShopRightsService");
            api.put("params", String.format(params, "10", "1"));
            api.responseClass = SupplierInterestsResponse.class;
            model = new SupplierInterestsModel(api);
        }
        return model;
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(CommonAssembleEvent event) {
        // Retry starts again from page 1 before loading.
        if (event.getAction() == CommonAssembleEvent.Action.RETRY) {
            model.getApi().put("params", String.format(params, "10", "1"));
            loadData(true);
        } else if (event.getAction() == CommonAssembleEvent.Action.ON_DATA_LOAD ||
                event.getAction() == CommonAssembleEvent.Action.ON_DATA_LOAD_MORE) {
            // Makes the scroll listener re-measure on its next onScrolled call, since the new rows
            // may change whether the list overflows.
            scrollInit = false;
            scrollEnable = false;
            // Both the tab title and the search screen's counter show model.size().
            updateTitle(model.size());
            if (getActivity() instanceof FavoriteSearchActivity) {
                ((FavoriteSearchActivity) getActivity()).setTitleCount(String.valueOf(model.size()));
            }
            if (model.list().isEmpty()) {
                model.getViewModel().getEventBus().post(new CommonAssembleEvent(CommonAssembleEvent.Action.NO_DATA));
            }
            // Tells the refresh feature, through the view model's own bus, whether more pages
            // remain. The no-more-data toast is skipped on page 1, so a short first page shows no
            // toast.
            if (model.hasMore()) {
                model.getViewModel().getEventBus().post(new RefreshEvent(RefreshEvent.RESET));
            } else {
                model.getViewModel().getEventBus().post(new RefreshEvent(RefreshEvent.NO_MORE_DATA));
                if (model.getCurPage() != 1) {
                    ToastUtil.showToast("没有更多数据了");
                }
            }

        }
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(ListItemClickEvent event) {
        // Only rows bound at "$supplierList" navigate, and only when the row has a non-empty shop
        // URL.
        if ("$supplierList".equals(event.getXPath())) {
            SupplierListModel model = (SupplierListModel) event.getListAdapter().getItemData();
            if (!TextUtils.isEmpty(model.getWirelessWinportUrl())) {
                Nav.from(getActivity()).to(Uri.parse(model.getWirelessWinportUrl()));
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(ClickEvent event) {
        // The item data is read as a SupplierListModel before the event name is checked, for every
        // ClickEvent that reaches this handler.
        SupplierListModel model = (SupplierListModel) event.getItemData();
        // Each counter name maps to one shop-tag constant, and the screen opens only when that
        // counter's count is non-zero, so tapping a zero counter does nothing.
        if ("profitOffer".equals(event.getEvent())) {
            if (model.profitOfferCount != 0) {
                Intent intent = new Intent(getActivity(), SupplierCompanyMoreActivity.class);
                intent.putExtra("sellerMemberId", model.getSellerId());
                intent.putExtra("companyName", model.getCompanyName());
                intent.putExtra("headUrl", model.getIconUrl());
                intent.putExtra("shopTag", SUPPLIER_INTERESTS_PRIVILLEGE_OFFER);
                startActivity(intent);
            }
        } else if ("newOffer".equals(event.getEvent())) {
            Intent intent = new Intent(getActivity(), SupplierCompanyMoreActivity.class);
            if (model.newOfferCount != 0) {
                intent.putExtra("sellerMemberId", model.getSellerId());
                intent.putExtra("companyName", model.getCompanyName());
                intent.putExtra("headUrl", model.getIconUrl());
                intent.putExtra("shopTag", SUPPLIER_INTERESTS_NEW_OFFER);
                startActivity(intent);
            }
        } else if ("privateOffer".equals(event.getEvent())) {
            Intent intent = new Intent(getActivity(), SupplierCompanyMoreActivity.class);
            if (model.privateOfferCount != 0) {
                intent.putExtra("sellerMemberId", model.getSellerId());
                intent.putExtra("companyName", model.getCompanyName());
                intent.putExtra("headUrl", model.getIconUrl());
                intent.putExtra("shopTag", SUPPLIER_INTERESTS_PRIVATE_OFFER);
                startActivity(intent);
            }
        } else if ("specialOffer".equals(event.getEvent())) {
            Intent intent = new Intent(getActivity(), SupplierCompanyMoreActivity.class);
            if (model.specialOfferCount != 0) {
                intent.putExtra("sellerMemberId", model.getSellerId());
                intent.putExtra("companyName", model.getCompanyName());
                intent.putExtra("headUrl", model.getIconUrl());
                intent.putExtra("shopTag", SUPPLIER_INTERESTS_SPECIAL_OFFER);
                startActivity(intent);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(DragToRefreshFeatureEvent event) {
        // Any action other than REFRESH is treated as load more, which is skipped while the model
        // reports zero items.
        if (event.getAction() == DragToRefreshFeatureEvent.Action.REFRESH) {
            reload();
        } else {
            if (model.size() == 0) {
                return;
            }
            loadMore();
        }
    }

    @Override
    protected void formatLoadMoreMtopApi(MtopApi api) {
        // The addition runs before the string concatenation, so current page 2 yields pageNum "3".
        // With no model yet, the api keeps its existing params.
        if (model != null) {
            api.put("params", String.format(params, "10", model.getCurPage() + 1 + ""));
        }
    }

    @Override
    public void reload() {
        if (model != null) {
            // Refresh resets to page 1 the same way retry does, but passes false to loadData where
            // retry passes true.
            model.getApi().put("params", String.format(params, "10", "1"));
            loadData(false);
        }
    }

    public void updateTitle(int count) {
        // For example, title "Suppliers" and count 12 give "Suppliers(12)"; nothing changes while
        // there is no tab item.
        if (tabItem != null) {
            tabItem.setTitle(title + "(" + count + ")");
        }
    }

}
