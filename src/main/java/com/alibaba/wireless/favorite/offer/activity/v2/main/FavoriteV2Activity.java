/*
 * Shows the signed-in user's list of favorited offers and turns taps, scrolls and pull gestures
 * into view-model calls, page jumps or tracking logs. Taps arrive as EventBus events (ClickEvent,
 * ListItemClickEvent, DragToRefreshFeatureEvent, exposure and notice-count events), each handled
 * on the main thread and dispatched by view id or action. Filter changes go through doSelectTags
 * and doRemoveTag, which update the view model and then the filter drawer fragment, so both show
 * the same selection. One offer popup may be open at a time, tracked by mPopItem and mPopLayout;
 * most interactions call hidePopUp first. FavMemStore is opened in onCreate and closed in
 * onDestroy.
 */
package com.alibaba.wireless.favorite.offer.activity.v2.main;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.mro.R;
import com.alibaba.wireless.favorite.FavoriteUTConstants;
import com.alibaba.wireless.favorite.base.ABaseActivity;
import com.alibaba.wireless.favorite.coupon.activity.AcquireCouponActivity;
import com.alibaba.wireless.favorite.offer.activity.v2.data.FavItem;
import com.alibaba.wireless.favorite.offer.activity.v2.filter.FavFilterFrag;
import com.alibaba.wireless.favorite.offer.activity.v2.find.FavoriteSameOfferActivityV2;
import com.alibaba.wireless.favorite.offer.activity.v2.find.FavoriteSimilarOfferActivityV2;
import com.alibaba.wireless.favorite.offer.activity.v2.lowerprice.NoticeDialog;
import com.alibaba.wireless.favorite.offer.activity.v2.lowerprice.NoticeNumberManager;
import com.alibaba.wireless.favorite.offer.activity.v2.lowerprice.event.NotifyNoticeNumberEvent;
import com.alibaba.wireless.favorite.offer.activity.v2.main.item.FavMergedData;
import com.alibaba.wireless.favorite.offer.activity.v2.main.item.FavSelFilter;
import com.alibaba.wireless.favorite.offer.activity.v2.main.item.FavoriteClearItemVM;
import com.alibaba.wireless.favorite.offer.activity.v2.main.item.FavoriteItemVM;
import com.alibaba.wireless.favorite.offer.activity.v2.main.item.FavoriteRecItemVM;
import com.alibaba.wireless.favorite.offer.activity.v2.search.FavoriteSearchOfferActivityV2;
import com.alibaba.wireless.favorite.offer.activity.v2.tag.FavoriteTagFactoryActivity;
import com.alibaba.wireless.favorite.offer.activity.v2.tag.event.TagEditEvent;
import com.alibaba.wireless.favorite.offer.activity.v2.view.DropDownMenu;
import com.alibaba.wireless.favorite.offer.activity.v2.view.FavTagAdapter;
import com.alibaba.wireless.favorite.support.FavOfferRecycleViewSync;
import com.alibaba.wireless.mvvm.event.ClickEvent;
import com.alibaba.wireless.mvvm.event.ListItemClickEvent;
import com.alibaba.wireless.mvvm.event.RecyclerViewExposedActionEvent;
import com.alibaba.wireless.mvvm.support.ViewModelPOJO;
import com.alibaba.wireless.mvvm.support.extra.view.IView;
import com.alibaba.wireless.mvvm.support.extra.viewmodel.APagingVM;
import com.alibaba.wireless.nav.Nav;
import com.alibaba.wireless.user.LoginStorage;
import com.alibaba.wireless.ut.UTLog;
import com.alibaba.wireless.util.CollectionUtil;
import com.alibaba.wireless.util.DisplayUtil;
import com.alibaba.wireless.util.Handler_;
import com.alibaba.wireless.util.ToastUtil;
import com.taobao.uikit.feature.event.DragToRefreshFeatureEvent;
import com.taobao.uikit.feature.features.DragToRefreshFeature;
import com.taobao.uikit.feature.features.pullrefresh.RefreshEvent;
import com.taobao.uikit.feature.view.TRecyclerView;

import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

/**
 * Screen controller bound to FavoriteVM; it also gets the filter drawer's confirm callback through
 * OnFilterCallback.
 */
public class FavoriteV2Activity extends ABaseActivity<FavoriteVM> implements FavFilterFrag.OnFilterCallback {

    /**
     * Main offer list; bindView reads its header-wrapping adapter and its pull-to-refresh feature
     * from it.
     */
    protected TRecyclerView mOfferRecyclerView;
    /**
     * Request code for the tag editor started from an item's add-tag button; onActivityResult only
     * handles results carrying this code.
     */
    private static final int REQUEST_ADD_TAG = 4096;
    private RelativeLayout noticeBtn;
    private ImageView trackBtn;
    private ImageView backBtn;
    protected TRecyclerView mSelectedTagsRecyclerView;
    protected FavTagAdapter tagAdapter;
    private View layFilter;
    private View layFilterGap;
    private FavFilterFrag mFilterFrag;
    private View btnFilter;
    private LinearLayout mPopLayout;
    /**
     * Item whose popup is open, or null when none is. Click handlers compare list items to it by
     * reference, so a tap on the open item only closes the popup.
     */
    private FavoriteItemVM mPopItem;
    /**
     * Filters parsed from the launch intent; stays null when the intent has no well-formed
     * entries.
     */
    private List<FavSelFilter> defaultFilters;
    private View search;
    private TextView edit;
    private DragToRefreshFeature feature;
    private TextView noticePriceNumber;
    /**
     * Header-wrapping adapter of the offer list, used by isSecondPage for view types and by the
     * refresh handler to reach the wrapped adapter.
     */
    private TRecyclerView.HeaderViewAdapter adapter;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with FavMemStore.onDestory in onDestroy, so the store lives exactly as long as
        // this activity.
        FavMemStore.onCreate();
    }

    @Override
    protected void loadData() {
        // When the intent carried filters, the first load goes through selectTags with a reset and
        // no delay, so the list opens already filtered; otherwise the base class does its normal
        // load.
        if (handleIntent()) {
            getViewModel().selectTags(defaultFilters, true, 0);
        } else {
            super.loadData();
        }
    }

    /**
     * Reads the "filters" extra as comma-separated entries of three '|'-separated parts. For
     * "a|b|c,x|y" the first entry gives FavSelFilter("a", "b:c", "0") and the second is skipped
     * for having two parts. Returns true only if at least one entry was kept.
     */
    private boolean handleIntent() {
        String filter = getIntent().getStringExtra("filters");
        if (!TextUtils.isEmpty(filter)) {
            String[] filters = filter.split(",");
            // A string made only of commas splits into an empty array, so this check is not
            // redundant.
            if (filters.length > 0) {
                for (String f : filters) {
                    String[] ft = f.split("\\|");
                    if (ft.length != 3) {
                        continue;
                    }
                    if (defaultFilters == null) {
                        defaultFilters = new ArrayList<>();
                    }
                    // The second and third parts are joined with a colon into one value; the first
                    // part is passed unchanged.
                    FavSelFilter fst = new FavSelFilter(ft[0], ft[1] + ":" + ft[2], "0");
                    defaultFilters.add(fst);
                }
                if (!CollectionUtil.isEmpty(defaultFilters)) {
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    protected void handlePagingLogic() {
        // 不处理标准的paging
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        FavMemStore.onDestory();
    }

    @Override
    protected int inflatLayoutRes() {
        return R.layout.fav_activity_favorite_v2;
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(DragToRefreshFeatureEvent event) {
        FavoriteVM vm = getViewModel();
        if (vm == null) {
            return;
        }
        switch (event.getAction()) {
            case REFRESH:
                vm.getModel().setRecMode(false);
                vm.loadData();
                // mFilterFrag is created in bindView, so this assumes refresh events only arrive
                // after views are bound.
                mFilterFrag.refreshData();
                if (adapter != null && adapter.getWrappedAdapter() instanceof FavOfferRecycleViewSync.FavRecyclerAdapter) {
                    ((FavOfferRecycleViewSync.FavRecyclerAdapter) adapter.getWrappedAdapter()).refreshRec(event);
                }
                break;
            case LOAD_MORE:
                // Once favorite paging has ended, a new recommendation page is requested only if
                // none is loading; otherwise the event is dropped. This keeps repeated scroll-end
                // events from firing duplicate requests.
                if (getViewModel().getPaging() != null && getViewModel().getPaging().endPaging()) {
                    if (!getViewModel().getModel().isLoadingRecommend()) {
                        getViewModel().getModel().setRecMode(true);
                        getViewModel().loadData(APagingVM.Mode.loadMore);
                    }
                    break;
                }
                getViewModel().loadData(APagingVM.Mode.loadMore);
                break;
        }
    }

    @Override
    protected void bindView(View rootView, Bundle savedInstanceState) {
        super.bindView(rootView, savedInstanceState);
        findViewById(R.id.v5_common_return_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        findViewById(R.id.v5_common_return_layout).setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                ToastUtil.showToast(hasFocus + "");
            }
        });
        search = findViewById(R.id.v5_common_search_btn);
        search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent_s = new Intent(FavoriteV2Activity.this, FavoriteSearchOfferActivityV2.class);
                startActivity(intent_s);
                UTLog.pageButtonClick("Fav_ListBtn_Search");
            }
        });
        edit = (TextView) findViewById(R.id.v5_common_edit);
        edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The edit label's selected state means edit mode is on, so passing it makes
                // edit() switch to the other mode.
                edit(edit.isSelected());
            }
        });

        layFilter = findViewById(R.id.lay_filter);
        // The filter drawer starts one screen width to the right, fully off-screen;
        // popFilterContainer slides it in and out.
        layFilter.setTranslationX(DisplayUtil.getScreenWidth());
        btnFilter = findViewById(R.id.btn_filte);
        btnFilter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The filter drawer cannot be opened while items are being selected in edit mode.
                if (getViewModel().editManage.isEdit()) {
                    return;
                }
                popFilterContainer(true);
                UTLog.pageButtonClick("ListBtn_Screen");
            }
        });
        layFilterGap = findViewById(R.id.view_gap);
        layFilterGap.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popFilterContainer(false);
            }
        });
        mFilterFrag = FavFilterFrag.newInstance();
        // The fragment fills the drawer container; its confirm action comes back through
        // onFilterItemListSelected.
        getSupportFragmentManager().beginTransaction().replace(R.id.lay_filter, mFilterFrag, "Frag_Filter").commit();
        mOfferRecyclerView = (TRecyclerView) findViewById(R.id.offer_list);
        // The cast assumes TRecyclerView has already wrapped the list's adapter in its
        // HeaderViewAdapter.
        adapter = (TRecyclerView.HeaderViewAdapter) mOfferRecyclerView.getAdapter();
        // Kept so edit() can turn pull-down refresh off and on.
        feature = (DragToRefreshFeature) mOfferRecyclerView.findFeature(DragToRefreshFeature.class);
        mOfferRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Any scroll closes an open popup, since the popup sits inside an item row that
                // may scroll away.
                hidePopUp();
                // The back-to-top button shows only outside edit mode and once isSecondPage
                // reports the user has scrolled past the first screen.
                if (!getViewModel().editManage.isEdit() && isSecondPage()) {
                    backBtn.setVisibility(View.VISIBLE);
                } else {
                    backBtn.setVisibility(View.INVISIBLE);
                }
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    try {
                        // The same visibility rule is applied again when scrolling stops; any
                        // error here is caught and printed.
                        if (!getViewModel().editManage.isEdit() && isSecondPage()) {
                            backBtn.setVisibility(View.VISIBLE);
                        } else {
                            backBtn.setVisibility(View.INVISIBLE);
                        }
                    } catch (Throwable e) {
                        e.printStackTrace();
                    }
                }
            }
        });
        noticeBtn = (RelativeLayout) findViewById(R.id.notice_button);
        noticeBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                goToLowerList();
                FavoriteUTConstants.utClickWithViewSpmCnt("Fav_Buoy_Remind");

            }
        });
        noticePriceNumber = (TextView) findViewById(R.id.notice_lowerprice_number_text);
        trackBtn = (ImageView) findViewById(R.id.track_button);
        trackBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Uri uri = Uri.parse("http://mytrace.m.1688.com/home.html");
                Nav.from(null).to(uri);
            }
        });
        backBtn = (ImageView) findViewById(R.id.back_button);
        backBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Jumps straight to the first row with no smooth scroll.
                mOfferRecyclerView.scrollToPosition(0);
            }
        });

        mSelectedTagsRecyclerView = (TRecyclerView) findViewById(R.id.fav_home_sel_tag_list);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        // Horizontal chip row stacked from the end, so chips line up against the end edge.
        linearLayoutManager.setStackFromEnd(true);
        tagAdapter = new FavTagAdapter();
        tagAdapter.setListener(new FavTagAdapter.TagSelectListener() {

            @Override
            public void click(FavSelFilter selFilter, int position) {
                // Tapping a selected-filter chip removes that filter, except in edit mode.
                if (getViewModel().editManage.isEdit()) {
                    return;
                }
                doRemoveTag(selFilter);
                UTLog.pageButtonClick("ListBtn_DeleteScreeningLabel");
            }
        });
        mSelectedTagsRecyclerView.setAdapter(tagAdapter);
        mSelectedTagsRecyclerView.setLayoutManager(linearLayoutManager);
        initDrop(rootView);

        // Requests the low-price notice count; the badge itself is updated only in the
        // NotifyNoticeNumberEvent handler.
        NoticeNumberManager.notifyNoticeNumber();
        // Logs one exposure of the notice button each time views are bound.
        viewExpose();
    }

    private void viewExpose() {
        UTLog.viewExpose("Fav_Buoy_Remind");

    }

    /**
     * Sort menu with two titles: picking the second title sorts by "bySales", any other title by
     * "byTime". canClick blocks the menu in edit mode.
     */
    public void initDrop(View rootView) {
        DropDownMenu menu = new DropDownMenu(rootView);
        List<String> dropTitle = new ArrayList<>();
        dropTitle.add("收藏时间");
        dropTitle.add("销量优先");
        menu.initDrop(dropTitle, new DropDownMenu.SelectCallback() {
            @Override
            public void select(String title) {
                if ("销量优先".equals(title)) {
                    getViewModel().switchSortType("bySales");
                    UTLog.pageButtonClick("ListBtn_Sort_Index_1");
                } else {
                    getViewModel().switchSortType("byTime");
                    UTLog.pageButtonClick("ListBtn_Sort_Index_2");
                }
            }

            @Override
            public boolean canClick() {
                return !getViewModel().editManage.isEdit();
            }
        });
    }

    /**
     * Toggles edit mode from the current state. Leaving it restores pull-down refresh, recomputes
     * the back-to-top button and shows the track and search buttons. Entering it disables
     * pull-down refresh, hides back-to-top, and removes track and search from the layout with
     * GONE.
     */
    private void edit(boolean isSelected) {
        if (isSelected) {//完成
            getViewModel().edit(false);
            edit.setSelected(false);
            edit.setText("编辑");
            feature.enablePositiveDrag(true);
            if (isSecondPage()) {
                backBtn.setVisibility(View.VISIBLE);
            } else {
                backBtn.setVisibility(View.INVISIBLE);
            }
            trackBtn.setVisibility(View.VISIBLE);
            search.setVisibility(View.VISIBLE);
            UTLog.pageButtonClick("Fav_ListBtn_EditCompletion");
        } else {//编辑
            getViewModel().edit(true);
            edit.setSelected(true);
            edit.setText("完成");
            feature.enablePositiveDrag(false);
            backBtn.setVisibility(View.INVISIBLE);
            trackBtn.setVisibility(View.GONE);
            search.setVisibility(View.GONE);
            UTLog.pageButtonClick("Fav_ListBtn_Edit");
        }
    }

    /**
     * True when the row at the last visible position has view type 1, or when that position is
     * beyond 6. For example, last visible position 7 gives true; position 5 gives true only if
     * that row is of type 1.
     */
    private boolean isSecondPage() {
        LinearLayoutManager llm = (LinearLayoutManager) mOfferRecyclerView.getLayoutManager();
        int position = llm.findLastVisibleItemPosition();
        if (adapter != null && adapter.getItemViewType(position) == 1) {
            return true;
        }
        if (position > 6) {
            return true;
        }
        return false;
    }

    @Override
    protected FavoriteVM createViewModel() {
        return new FavoriteVM(this);
    }


    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(RecyclerViewExposedActionEvent exposedEvent) {
        int position = exposedEvent.getExposedPosition();
        try {
            FavoriteVM vm = getViewModel();
            if (vm != null) {
                ViewModelPOJO dataPOJO = (ViewModelPOJO) vm.getOBListField().get().get(position);
                FavoriteItemVM item = (FavoriteItemVM) dataPOJO.getPojo();
                if (item == null || item.getData() == null || item.getData().favoriteBenefitModels == null) {
                    return;
                }
                HashMap<String, String> utMap = new HashMap<>();
                utMap.put("offerID", item.getData().id);
                utMap.put("buyerId", LoginStorage.getInstance().getLoginId());
                utMap.put("subscribeId", String.valueOf(item.getData().subscribeId));
                JSONArray cards = item.getData().favoriteBenefitModels;
                // An empty card array skips this block, yet the event below is still logged with
                // only the offer, buyer and subscription ids.
                if (cards != null && cards.size() > 0) {
                    int size = cards.size();
                    // At most the first two cards are described. For cards [member…, coupon] this
                    // sets membershipCardId and couponId, cardType ends as "both" and
                    // invitationIds as "id1,id2," with a trailing comma.
                    if (size > 2) {
                        size = 2;
                    }
                    StringBuilder ids = new StringBuilder();
                    for (int index = 0; index < size; index++) {
                        JSONObject card = cards.getJSONObject(index);
                        String benefitIcon = card.getString("benefitIcon");
                        ids.append(card.getString("invitationId")).append(",");
                        // The card type comes from the icon name: a "member" prefix means a
                        // membership card, anything else a coupon. With one card its type stays;
                        // with two, the check below overwrites it.
                        if (benefitIcon.startsWith("member")) {
                            utMap.put("cardType", "membershipCard");
                            utMap.put("membershipCardId", card.getString("itemId"));
                        } else {
                            utMap.put("cardType", "coupon");
                            utMap.put("couponId", card.getString("itemId"));
                        }
                    }
                    if (size == 2) {
                        utMap.put("cardType", "both");
                    }
                    utMap.put("invitationIds", ids.toString());
                }

                UTLog.viewExpose("Fav_CardBtn_ReceiveRights", utMap);
            }
        } catch (Exception e) {
        }
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(ListItemClickEvent clickEvent) {
        // mPopItem is read before hidePopUp clears it, so the check below can tell whether this
        // tap landed on the item whose popup was open.
        FavoriteItemVM popItem = mPopItem;
        hidePopUp();
        if (clickEvent.getListAdapter().getItemData() != null && clickEvent.getListAdapter().getItemData() instanceof FavoriteItemVM) {
            FavoriteItemVM item = (FavoriteItemVM) clickEvent.getListAdapter().getItemData();
            // A tap on the item whose popup was open only closes the popup, with no navigation.
            if (item == popItem) {
                return;
            }
            // In edit mode a row tap is turned into a tap on the row's check view, so the whole
            // row toggles selection.
            if (getViewModel().editManage.isEdit()) {
                View view = clickEvent.getItemView();
                if (view != null) {
                    View check = view.findViewById(R.id.fav_item_offer_check);
                    if (check != null) {
                        check.performClick();
                    }
                }
                return;
            }
            // A long press acts like tapping the row's "more" button, which opens the popup
            // through the ClickEvent handler.
            if (clickEvent.isLongClick()) {
                View view = clickEvent.getItemView();
                if (view != null) {
                    View more = view.findViewById(R.id.fav_home_item_more);
                    if (more != null) {
                        more.performClick();
                    }
                }
            } else {
                goDetail(item.getData().id, item.getData().nonPublic);
            }
        } else if (clickEvent.getListAdapter().getItemData() != null && clickEvent.getListAdapter().getItemData() instanceof FavoriteRecItemVM) {
            FavoriteRecItemVM favoriteRecItemVM = (FavoriteRecItemVM) clickEvent.getListAdapter().getItemData();
            goDetail(favoriteRecItemVM.getData().id, favoriteRecItemVM.getData().nonPublic);
        }
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(NotifyNoticeNumberEvent clickEvent) {
        // The badge is shown only for a positive count and hidden, keeping its space, otherwise;
        // the number text is set in both cases.
        if (NoticeNumberManager.currenNum > 0) {
            getViewModel().notice_visiable.set(View.VISIBLE);
            getViewModel().notice_number.set(NoticeNumberManager.currenNum + "");
        } else {
            getViewModel().notice_visiable.set(View.INVISIBLE);
            getViewModel().notice_number.set(NoticeNumberManager.currenNum + "");
        }
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(ClickEvent clickEvent) {
        // Dispatches taps from list rows and bars by the tapped view's id. mPopItem is saved first
        // because hidePopUp clears it.
        int viewId = clickEvent.getSource().getId();
        FavoriteItemVM popItem = mPopItem;
        // Taps on an item's three tag views keep the popup open, so the tag state it set stays in
        // place for the tag handlers below.
        if (viewId != R.id.fav_home_item_tag1 && viewId != R.id.fav_home_item_tag2 && viewId != R.id.fav_home_item_tag3) {
            hidePopUp();
        }
        // Quick-filter buttons 1 and 2 pick the matching entry of tagList when it exists. They are
        // blocked in edit mode, and the tap is logged even when the list is too short.
        if (viewId == R.id.fav_home_tag1) {
            if (getViewModel().editManage.isEdit()) {
                return;
            }
            if (getViewModel().tagList.size() > 0) {
                doSelectTag(getViewModel().tagList.get(0).getFilter());
            }
            UTLog.pageButtonClick("ListBtn_QuickScreening1");
        } else if (viewId == R.id.fav_home_tag2) {
            if (getViewModel().editManage.isEdit()) {
                return;
            }
            if (getViewModel().tagList.size() > 1) {
                doSelectTag(getViewModel().tagList.get(1).getFilter());
            }
            UTLog.pageButtonClick("ListBtn_QuickScreening2");
        } else if (R.id.fav_home_clear_btn == viewId) {
            // One-key clearing applies the clear row's filters with a UI reset, then edit(false)
            // turns edit mode on so the matched items can be selected and removed.
            doSelectTags(((FavoriteClearItemVM) clickEvent.getItemData()).getData().getFilters(), true);
            edit(false);
            UTLog.pageButtonClick("Fav_ListBtn_OnekeyCleaning");
        } else if (R.id.fav_item_find_similar == viewId) {
            goSimilar(((FavoriteItemVM) clickEvent.getItemData()).getData());
        } else if (R.id.fav_item_find_lower_price == viewId) {
            goEditLowerPrice(((FavoriteItemVM) clickEvent.getItemData()).getData());
        } else if (R.id.fav_item_find_same == viewId) {
            goSame(((FavoriteItemVM) clickEvent.getItemData()).getData());
        } else if (R.id.fav_home_item_more == viewId) {
            FavoriteItemVM item = (FavoriteItemVM) clickEvent.getItemData();
            // Tapping "more" on the item whose popup was just closed leaves it closed, so the
            // button toggles the popup.
            if (item != popItem) {
                showPopMenuByClickMore(clickEvent.getSource(), item);
            }
            UTLog.pageButtonClick("CardBtn_MoreOperation");
        } else if (R.id.fav_item_coupon_layout == viewId) {
            FavoriteItemVM item = (FavoriteItemVM) clickEvent.getItemData();
            Intent intent = new Intent();
            intent.setClass(FavoriteV2Activity.this, AcquireCouponActivity.class);
            Bundle bundle = new Bundle();
            // For favorites the seller id comes from sellerId; the recommended-item branch below
            // passes memberId under the same key.
            bundle.putString("sellerId", item.getData().sellerId);
            bundle.putString("offerId", item.getData().id);
            intent.putExtras(bundle);
            startActivity(intent);
        } else if (R.id.fav_home_item_add_tag == viewId) {
            FavoriteItemVM item = (FavoriteItemVM) clickEvent.getItemData();
            Intent intent = new Intent(this, FavoriteTagFactoryActivity.class);
            TagEditEvent tagEditEvent = new TagEditEvent();
            tagEditEvent.setOfferId(item.getData().id);
            // Finds the item's list position by reference; if it is not found, index ends equal to
            // the list size. onActivityResult uses this index to find the row again, so the list
            // must not change in between.
            int index = 0;
            for (Object itemt : (List<?>) getViewModel().list.get()) {
                if (((ViewModelPOJO) itemt).getPojo() == item) {
                    break;
                }
                index++;
            }

            tagEditEvent.setIndex(index);
            tagEditEvent.setTagItems(item.getData().tags);
            intent.putExtra("tagEditEvent", tagEditEvent);
            startActivityForResult(intent, REQUEST_ADD_TAG);
        } else if (R.id.fav_home_item_tag1 == viewId) {
            FavoriteItemVM popItem1 = (FavoriteItemVM) clickEvent.getItemData();
            // Tag type 3 means the tag is shown in delete state (set when the popup opens), so the
            // tap removes tag 0 from the item. Otherwise the tap adds or removes that tag as a
            // list filter, depending on whether it is already selected.
            if (popItem1.tagType1.get() == 3) {
                getViewModel().removeItemTag(popItem1, 0);
                UTLog.pageButtonClick("Fav_CardBtn_DeleteCustomTag");
            } else {
                if (!popItem1.isTagSelected(0)) {
                    doSelectTag(popItem1.getTag(0));
                    UTLog.pageButtonClick("Fav_CardBtn_CheckCustomTag");
                } else {
                    doRemoveTag(popItem1.getTag(0));
                    UTLog.pageButtonClick("Fav_CardBtn_UncheckCustomTag");
                }
            }
        } else if (R.id.fav_home_item_tag2 == viewId) {
            FavoriteItemVM popItem1 = (FavoriteItemVM) clickEvent.getItemData();
            if (popItem1.tagType2.get() == 3) {
                getViewModel().removeItemTag(popItem1, 1);
                UTLog.pageButtonClick("Fav_CardBtn_DeleteCustomTag");
            } else {
                if (!popItem1.isTagSelected(1)) {
                    doSelectTag(popItem1.getTag(1));
                    UTLog.pageButtonClick("Fav_CardBtn_CheckCustomTag");
                } else {
                    doRemoveTag(popItem1.getTag(1));
                    UTLog.pageButtonClick("Fav_CardBtn_UncheckCustomTag");
                }
            }
        } else if (R.id.fav_home_item_tag3 == viewId) {
            FavoriteItemVM popItem1 = (FavoriteItemVM) clickEvent.getItemData();
            if (popItem1.tagType3.get() == 3) {
                getViewModel().removeItemTag(popItem1, 2);
                UTLog.pageButtonClick("Fav_CardBtn_DeleteCustomTag");
            } else {
                if (!popItem1.isTagSelected(2)) {
                    doSelectTag(popItem1.getTag(2));
                    UTLog.pageButtonClick("Fav_CardBtn_CheckCustomTag");
                } else {
                    doRemoveTag(popItem1.getTag(2));
                    UTLog.pageButtonClick("Fav_CardBtn_UncheckCustomTag");
                }
            }
        } else if (R.id.fav_item_offer_check == viewId || R.id.fav_item_edit_cover_layout == viewId) {
            // Tapping the check box or the edit cover toggles the item's selection.
            FavoriteItemVM targetItem = (FavoriteItemVM) clickEvent.getItemData();
            getViewModel().selectItem(targetItem);
        } else if (R.id.fav_home_selectAll == viewId || R.id.fav_home_selectAll_txt == viewId) {
            getViewModel().selectAll();
            UTLog.pageButtonClick("Fav_ListBtn_Edit_SelectAll");
        } else if (R.id.fav_home_submit == viewId) {
            // Acts on the items selected in edit mode; what happens to them is up to the view
            // model.
            getViewModel().submitEdit();
            UTLog.pageButtonClick("Fav_ListBtn_Edit_CancelCollection");
        } else if (R.id.fav_rec_item_fav == viewId) {
            ((FavoriteRecItemVM) clickEvent.getItemData()).fav();
        } else if (R.id.fav_rec_item_find_similar == viewId) {
            goSimilar(((FavoriteRecItemVM) clickEvent.getItemData()).getData());
        } else if (R.id.fav_rec_item_find_same == viewId) {
            goSame(((FavoriteRecItemVM) clickEvent.getItemData()).getData());
        } else if (R.id.fav_rec_item_coupon_layout == viewId) {
            FavoriteRecItemVM item = (FavoriteRecItemVM) clickEvent.getItemData();
            Intent intent = new Intent();
            intent.setClass(FavoriteV2Activity.this, AcquireCouponActivity.class);
            Bundle bundle = new Bundle();
            bundle.putString("sellerId", item.getData().memberId);
            bundle.putString("offerId", item.getData().id);
            intent.putExtras(bundle);
            startActivity(intent);
        } else if (R.id.bottom_banner_img == viewId) {
            // The bottom banner opens its link only when the view model has a non-empty URL.
            String hrl = getViewModel().bottomBannerUrl;
            if (!TextUtils.isEmpty(hrl)) {
                Uri uri = Uri.parse(hrl);
                Nav.from(null).to(uri);
            }
        }
    }

    /**
     * An offer that already has a subscription (subscribeId not 0) opens the reminder edit page
     * with that id. Otherwise the remaining quota decides the branch.
     */
    private void goEditLowerPrice(FavItem data) {
        if (data.subscribeId != 0) {
            Uri uri = Uri.parse(String.format("http://lowpricereminder.m.1688.com/edit.html?offerId=%s&id=%s", data.id, data.subscribeId));
            Nav.from(this).to(uri);
            FavoriteUTConstants.utClickWithViewSpmCnt("Fav_CardBtn_Remind");
        } else {
            // Quota 0 shows a limit dialog whose middle and right buttons both open the reminder
            // list, while the left button only logs. A positive quota opens the edit page with id
            // 0. A negative value is treated as a failed lookup and shows an error toast.
            if (NoticeNumberManager.getRemainNum() == 0) {
                UTLog.viewExpose("Popup_Toplimit");
                NoticeDialog.ShowDialogWith3Btn(this, NoticeNumberManager.getContentFor3(), "好的", "去设置", "去提限",
                        new NoticeDialog.CallbackFor3() {
                            @Override
                            public void onMiddelClick() {
                                goToLowerList();
                                FavoriteUTConstants.utClickWithViewSpmCnt("Popup_Toplimit_SetUpBtn");

                            }

                            @Override
                            public void onleftClick() {
                                FavoriteUTConstants.utClickWithViewSpmCnt("Popup_Toplimit_OkBtn");

                            }

                            @Override
                            public void onRightClick() {
                                goToLowerList();
                                FavoriteUTConstants.utClickWithViewSpmCnt("Popup_Toplimit_RaiseTheLimitBtn");

                            }
                        }
                );
            } else if (NoticeNumberManager.getRemainNum() > 0) {
                Uri uri = Uri.parse(String.format("http://lowpricereminder.m.1688.com/edit.html?offerId=%s&id=%s", data.id, data.subscribeId));
                Nav.from(this).to(uri);
                FavoriteUTConstants.utClickWithViewSpmCnt("Fav_CardBtn_Remind");
            } else {
                ToastUtil.show(FavoriteV2Activity.this, "网络错误，请重试。");
            }

        }

    }

    private void goToLowerList() {
        Nav.from(null).to(Uri.parse("https://lowpricereminder.m.1688.com/index.html"));
    }

    /**
     * Non-public offers open a separate page template; both variants put the offer id into the
     * page's query string.
     */
    private void goDetail(String id, boolean nonPublic) {
        if (nonPublic) {
            String url = String.format("https://cui.m.1688.com/weex/wgsc/930.html?__positionId__=wgsc&__pageId__=930&__weex__=true&offerId=%s&autoAgented=false", id);
            Uri uri = Uri.parse(url);
            Nav.from(null).to(uri);
        } else {
            String url = String.format("http://detail.m.1688.com/page/index.html?offerId=%s", id);
            Uri uri = Uri.parse(url);
            Nav.from(null).to(uri);
        }
    }

    /**
     * Uses the server-given similar-offers URL when there is one; otherwise it opens the in-app
     * similar-offers screen with the offer id.
     */
    private void goSimilar(FavItem data) {
        if (!TextUtils.isEmpty(data.similarOfferUrl)) {
            Uri uri = Uri.parse(data.similarOfferUrl);
            Nav.from(null).to(uri);
        } else {
            Intent intent = new Intent(FavoriteV2Activity.this, FavoriteSimilarOfferActivityV2.class);
            intent.putExtra("offerId", data.id);
            startActivity(intent);
        }
    }

    /**
     * Same rule as goSimilar, using sameOfferUrl and the in-app same-offer screen.
     */
    private void goSame(FavItem data) {
        if (!TextUtils.isEmpty(data.sameOfferUrl)) {
            Uri uri = Uri.parse(data.sameOfferUrl);
            Nav.from(null).to(uri);
        } else {
            Intent intent = new Intent(FavoriteV2Activity.this, FavoriteSameOfferActivityV2.class);
            intent.putExtra("offerId", data.id);
            startActivity(intent);
        }
    }

    /**
     * Walks up from the tapped button to the enclosing item_offer_layout row and opens the popup
     * there. If no such ancestor exists, nothing is shown.
     */
    private void showPopMenuByClickMore(View source, FavoriteItemVM item) {
        ViewParent parent = source.getParent();
        while (parent != null && parent instanceof ViewGroup) {
            ViewGroup view = (ViewGroup) parent;
            if (view.getId() == R.id.item_offer_layout) {
                handleShowPopUp(view, item);
                return;
            }
            parent = parent.getParent();
        }

    }

    /**
     * Records the item as the open popup, then sets the similar and same buttons from hasSimilar
     * and hasSame. The cancel-favorite button removes the offer by the id captured here, because
     * hidePopUp clears mPopItem before the removal runs.
     */
    private void handleShowPopUp(View view, final FavoriteItemVM item) {
        final FavItem offer = item.getData();
        final String id = offer.id;
        mPopItem = item;
        mPopLayout = (LinearLayout) view.findViewById(R.id.layout_popup);
        mPopLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                hidePopUp();
            }
        });
        TextView btnSimilar = (TextView) mPopLayout.findViewById(R.id.popup_btn_similar);
        if (offer.hasSimilar) {
            btnSimilar.setText("找相似");
            btnSimilar.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    hidePopUp();
                    goSimilar(offer);
                }
            });
            btnSimilar.setBackgroundResource(R.drawable.fav2018_pop_btn_2);
        } else {
            btnSimilar.setText("无相似");
            // The disabled variant gets an empty listener so the button is clickable and takes the
            // tap. Otherwise the tap would reach the popup layout's listener and close the popup.
            btnSimilar.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                }
            });
            btnSimilar.setBackgroundResource(R.drawable.fav2018_pop_btn_4);
        }
        TextView btnFind = (TextView) mPopLayout.findViewById(R.id.popup_btn_same);
        if (offer.hasSame) {
            btnFind.setText("找同款");
            btnFind.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    hidePopUp();
                    goSame(offer);
                }
            });
            btnFind.setBackgroundResource(R.drawable.fav2018_pop_btn_1);
        } else {
            btnFind.setText("无同款");
            btnFind.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                }
            });
            btnFind.setBackgroundResource(R.drawable.fav2018_pop_btn_4);
        }

        TextView btnCancel = (TextView) mPopLayout.findViewById(R.id.popup_btn_fav);
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hidePopUp();
                getViewModel().removeItem(id);
                UTLog.pageButtonClick("Fav_CardBtn_CancelCollection");
            }
        });
        // Puts the item's tags into delete state; hidePopUp undoes this with resetTags.
        mPopItem.setTagsTypeDel();
        mPopLayout.setVisibility(View.VISIBLE);
        mPopLayout.startAnimation(AnimationUtils.loadAnimation(this, R.anim.alpha_in));
    }

    /**
     * Fades the popup out and hides it only when it is visible, but always resets and forgets the
     * popup item. That makes the call harmless to repeat.
     */
    private void hidePopUp() {
        if (mPopLayout != null && mPopLayout.getVisibility() == View.VISIBLE) {
            mPopLayout.startAnimation(AnimationUtils.loadAnimation(this, R.anim.alpha_out));
            mPopLayout.setVisibility(View.GONE);
        }
        if (mPopItem != null) {
            mPopItem.resetTags();
            mPopItem = null;
        }
    }

    /**
     * The back key first closes an open filter drawer, then leaves edit mode; only when neither
     * applies does the default back handling run.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        //处理返回键后的逻辑
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (layFilterGap.getVisibility() == View.VISIBLE) {
                popFilterContainer(false);
                return true;
            }
            if (edit.isSelected()) {
                edit(edit.isSelected());
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    private AnimatorSet animSet = null;

    /**
     * Slides the filter drawer in (expand) or out and fades the gap view between 0 and 1 over 300
     * ms. While the drawer is open, page tracking is switched to the "Fav_Screen" page.
     */
    private void popFilterContainer(final boolean expand) {
        if (expand) {
            UTLog.pageLeave(this);
            UTLog.pageEnter(this,"Fav_Screen");
        } else {
            UTLog.pageLeave(this);
            UTLog.pageEnter(this);
        }
        if (expand) {
            // Before opening, the drawer is given the model's current filters so it shows what is
            // applied now.
            mFilterFrag.changeFilterList(getViewModel().getModel().getFilters());
        }
        if (animSet != null) {
            animSet.cancel();
        }
        // Opening starts from the drawer's current offset and ends at 0; closing goes from 0 to
        // the root view's width.
        float from = expand ? layFilter.getTranslationX() : 0;
        float to = expand ? 0 : getRootView().getWidth();
        AnimatorSet set = new AnimatorSet();
        ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(layFilter, "translationX", new float[]{from, to});
        set.play(objectAnimator);
        set.addListener(new Animator.AnimatorListener() {

            @Override
            public void onAnimationStart(Animator animation) {
                // The gap view is made visible at the start in both directions so its fade-out can
                // be seen. At the end it is set to GONE when closed, and the back-key check relies
                // on that.
                layFilterGap.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                layFilter.setTranslationX(expand ? 0 : getRootView().getWidth());
                layFilterGap.setAlpha(expand ? 1 : 0);
                layFilterGap.setVisibility(expand ? View.VISIBLE : View.GONE);
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        set.play(objectAnimator);

        float alphaFrom = expand ? 0 : 1;
        float alphaTo = expand ? 1 : 0;
        set.play(ObjectAnimator.ofFloat(layFilterGap, "alpha", new float[]{alphaFrom, alphaTo}));
        set.setDuration(300);
        set.start();
    }

    private void doSelectTag(FavSelFilter tag) {
        // A single tag is applied without a UI reset.
        doSelectTags(Arrays.asList(tag), false);
    }

    private void doSelectTags(List<FavSelFilter> tags, boolean resetUI) {
        // Applies the tags through the view model with a 500 ms delay, then copies the model's
        // filters into the drawer so it matches the list.
        getViewModel().selectTags(tags, resetUI, 500);
        mFilterFrag.changeFilterList(getViewModel().getModel().getFilters());
    }

    private void doRemoveTag(FavSelFilter tag) {
        // Clears the tag in the view model and its selected state in the drawer by filterKey,
        // keeping both in step.
        getViewModel().removeTag(tag);
        mFilterFrag.removeSelectedStatus(tag.filterKey);
    }

    @Override
    public void onFilterItemListSelected(List<FavSelFilter> selFilterList) {
        // The drawer's confirm action closes the drawer and any popup, then applies the chosen
        // filters with a UI reset.
        popFilterContainer(false);
        hidePopUp();
        doSelectTags(selFilterList, true);
    }

    @Override
    public void onDataEvent(IView.DataEvent event) {
        super.onDataEvent(event);
        RelativeLayout lay = (RelativeLayout) getRootView().findViewById(R.id.lay_empty);
        View layContent = getRootView().findViewById(R.id.lay_content_container);
        boolean success = event instanceof IView.DataSuccessEvent;
        if (success || event instanceof IView.DataErrorEvent) {
            handleEmptyData(lay, layContent);
        } else if (event instanceof IView.DataLoadingEvent) {
            lay.setVisibility(View.GONE);
            layContent.setVisibility(View.VISIBLE);
        }
        if (success) {
            IView.DataSuccessEvent dataSuccessEvent = (IView.DataSuccessEvent) event;
            Object result = dataSuccessEvent.results[0];
            // Only a FavMergedData result of type 1 counts as a recommendation page.
            boolean recMode = result instanceof FavMergedData && ((FavMergedData) result).type == 1;
            // The pull-to-refresh footer shows "no more data" only after favorites paging has
            // ended and a recommendation page came back; every other success resets it.
            if (getViewModel().getPaging() != null && getViewModel().getPaging().endPaging() && recMode) {
                getViewModel().getEventBus().post(new RefreshEvent(RefreshEvent.NO_MORE_DATA));
            } else {
                getViewModel().getEventBus().post(new RefreshEvent(RefreshEvent.RESET));
            }
            // On the first successful load only, the list scrolls to the top after 50 ms, once the
            // new rows are laid out.
            if (getViewModel().isFirstLoad) {
                getViewModel().isFirstLoad = false;
                Handler_.getInstance().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mOfferRecyclerView.scrollToPosition(0);
                    }
                }, 50);
            }
        }
    }

    /**
     * When the view model reports no data, the content is hidden and a freshly inflated empty
     * view, whose button opens the home page, is added to the empty container. Otherwise the
     * content shows and the container is hidden and emptied.
     */
    private void handleEmptyData(RelativeLayout lay, View layContent) {
        if (getViewModel().emptyData()) {
            layContent.setVisibility(View.GONE);
            View emptyView = View.inflate(this, R.layout.fav_activity_favorite_v2_empty, null);
            emptyView.findViewById(R.id.fav2018_empty_action_btn).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Nav.from(null).to(Uri.parse("http://home.m.1688.com/index.htm?tag_skip=tag_skip_home"));
                }
            });
            lay.setVisibility(View.VISIBLE);
            lay.addView(emptyView, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        } else {
            layContent.setVisibility(View.VISIBLE);
            lay.setVisibility(View.GONE);
            lay.removeAllViews();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Applies the edited tags only for an OK result from the tag editor that carries data.
        if (REQUEST_ADD_TAG == requestCode && resultCode == RESULT_OK && data != null) {
            TagEditEvent tagEditEvent = (TagEditEvent) data.getSerializableExtra("tagEditEvent");
            // The item is found by the index sent when the editor was opened, so a shorter list in
            // between would make this lookup fail.
            if (tagEditEvent != null) {
                ((FavoriteItemVM) ((ViewModelPOJO) getViewModel().list.get().get(tagEditEvent.getIndex())).getPojo()).editTags(tagEditEvent.getTagItems());
            }
        }
    }
}
