/*
 * Screen for searching favorited offers. In bindView, the keyboard search action and the submit
 * button both pass a non-empty keyword to FavoriteSearchVM.search. A scroll-to-top button appears
 * once the list has scrolled past its seventh item. Event-bus handlers run on the main thread:
 * list exposure logs benefit-card views, an item click opens the offer detail, and item buttons
 * open same or similar lookup, coupons, or favoriting. onDataEvent switches between the result
 * list and an empty view as loads start and finish.
 */
package com.alibaba.wireless.favorite.offer.activity.v2.search;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.mro.R;
import com.alibaba.wireless.favorite.base.ABaseActivity;
import com.alibaba.wireless.favorite.coupon.activity.AcquireCouponActivity;
import com.alibaba.wireless.favorite.offer.activity.v2.find.FavoriteSameOfferActivityV2;
import com.alibaba.wireless.favorite.offer.activity.v2.find.FavoriteSimilarOfferActivityV2;
import com.alibaba.wireless.favorite.offer.activity.v2.search.vm.FavoriteSearchItemVM;
import com.alibaba.wireless.favorite.offer.activity.v2.search.vm.FavoriteSearchVM;
import com.alibaba.wireless.favorite.util.FavoriteToastUtil;
import com.alibaba.wireless.mvvm.event.ClickEvent;
import com.alibaba.wireless.mvvm.event.ListItemClickEvent;
import com.alibaba.wireless.mvvm.event.RecyclerViewExposedActionEvent;
import com.alibaba.wireless.mvvm.support.ViewModelPOJO;
import com.alibaba.wireless.mvvm.support.extra.view.IView;
import com.alibaba.wireless.nav.Nav;
import com.alibaba.wireless.user.LoginStorage;
import com.alibaba.wireless.ut.UTLog;
import com.taobao.uikit.feature.view.TRecyclerView;

import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.util.HashMap;

public class FavoriteSearchOfferActivityV2 extends ABaseActivity<FavoriteSearchVM> {
    /**
     * Assigned in bindView and then read by the scroll listener, the back-to-top button and
     * isSecondPage.
     */
    protected TRecyclerView mOfferRecyclerView;
    private ImageView backBtn;
    private ImageView trackBtn;

    @Override
    protected int inflatLayoutRes() {
        return R.layout.activity_fav2018_search_offer;
    }

    @Override
    protected FavoriteSearchVM createViewModel() {
        return new FavoriteSearchVM();
    }

    /**
     * Left empty: nothing loads when the screen opens, and the first request comes from a search.
     */
    @Override
    protected void loadData() {
    }

    @Override
    protected void bindView(View parent, Bundle savedInstanceState) {
        // The back arrow just closes the screen.
        findViewById(R.id.v5_common_return_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        final EditText mEtSearch = (EditText) findViewById(R.id.v5_search_input_txt);
        mEtSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // The keyboard's search action reuses the submit button's handler, so both paths
                // share the empty-keyword check; returning false lets default IME handling
                // continue.
                if (v.getId() == R.id.v5_search_input_txt && actionId == EditorInfo.IME_ACTION_SEARCH) {
                    findViewById(R.id.v5_search_input_submit).performClick();
                }
                return false;
            }
        });
        findViewById(R.id.v5_search_input_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //隐藏软键盘
                InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);

                // The keyboard is toggled with HIDE_NOT_ALWAYS before the keyword is checked, so
                // this also runs for an empty query.
                imm.toggleSoftInput(0,InputMethodManager.HIDE_NOT_ALWAYS);
                String keyword = mEtSearch.getText().toString();
                // An empty keyword only shows a prompt toast; no request is sent.
                if (TextUtils.isEmpty(keyword)) {
                    FavoriteToastUtil.showToast("请输入关键字查询");
                } else {
                    getViewModel().search(keyword);
                }
            }
        });
        mOfferRecyclerView = (TRecyclerView) findViewById(R.id.offer_list);
        mOfferRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Button visibility is updated on every scroll step and again when scrolling
                // settles. backBtn is assigned later in bindView, which works because the field is
                // read only when scrolling happens.
                super.onScrolled(recyclerView, dx, dy);
                //第一行滚到最底部，第二页才显示
                if (isSecondPage()) {
                    backBtn.setVisibility(View.VISIBLE);
                } else {
                    backBtn.setVisibility(View.INVISIBLE);
                }
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // Any exception here, for example from the LinearLayoutManager cast in
                    // isSecondPage, is printed and ignored.
                    try {
                        if (isSecondPage()) {
                            backBtn.setVisibility(View.VISIBLE);
                        } else {
                            backBtn.setVisibility(View.INVISIBLE);
                        }
                    } catch (Throwable t) {
                        t.printStackTrace();
                    }
                }
            }
        });


        trackBtn = (ImageView) findViewById(R.id.track_button);
        trackBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens a fixed trace page through Nav.
                String url = "http://mytrace.m.shop.example/home.html";
                Nav.from(null).to(Uri.parse(url));
            }
        });


        backBtn = (ImageView) findViewById(R.id.back_button);
        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Jumps straight to the top with no animation.
                mOfferRecyclerView.scrollToPosition(0);
            }
        });
    }

    /**
     * True when the last visible index is above 6: with items 0 to 7 on screen the last index is
     * 7, so the button shows; with 0 to 6 it stays hidden.
     */
    private boolean isSecondPage() {
        LinearLayoutManager layoutManager = (LinearLayoutManager) mOfferRecyclerView.getLayoutManager();
        int lastVisibleItemPosition = layoutManager.findLastVisibleItemPosition();
        return (lastVisibleItemPosition > 6);
    }


    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(RecyclerViewExposedActionEvent event) {
        // Logs only for items that carry a favoriteBenefitModels array; any failure, such as an
        // out-of-range position or a failed cast, is caught and the event is dropped.
        int exposedPosition = event.getExposedPosition();
        try {
            FavoriteSearchVM viewModel = getViewModel();
            if (viewModel != null) {
                FavoriteSearchItemVM obj = (FavoriteSearchItemVM) ((ViewModelPOJO) viewModel.getOBListField().get().get(exposedPosition)).getPojo();
                if (obj != null) {
                    if (obj.getData().getJSONArray("favoriteBenefitModels") != null) {
                        HashMap<String, String> viewExposeParams = new HashMap<>();


                        viewExposeParams.put("offerID", obj.getData().getString("id"));
                        viewExposeParams.put("buyerId", LoginStorage.getInstance().getLoginId());
                        JSONArray favoriteBenefitModels = obj.getData().getJSONArray("favoriteBenefitModels");
                        if (favoriteBenefitModels != null && favoriteBenefitModels.size() > 0) {
                            // Reads at most the first two benefit models; e.g. three models give
                            // max = 2.
                            int max = favoriteBenefitModels.size() > 2 ? 2 : favoriteBenefitModels.size();
                            StringBuilder s = new StringBuilder();
                            for (int i = 0; i < max; i++) {
                                JSONObject bmObj = favoriteBenefitModels.getJSONObject(i);
                                String benefitIcon = bmObj.getString("benefitIcon");
                                // invitationIds are comma-joined with a trailing comma: ids A and
                                // B give "A,B,".
                                s.append(bmObj.getString("invitationId"));
                                s.append(",");
                                // An icon starting with "member" marks a membership card, and
                                // anything else a coupon; each model overwrites cardType, so with
                                // one model it names that model's type.
                                if (benefitIcon.startsWith("member")) {
                                    viewExposeParams.put("cardType", "membershipCard");
                                    viewExposeParams.put("membershipCardId", bmObj.getString("itemId"));

                                } else {
                                    viewExposeParams.put("cardType", "coupon");
                                    viewExposeParams.put("couponId", bmObj.getString("itemId"));
                                }
                            }
                            // Two models are reported as "both", whatever their individual types.
                            if (2 == max) {
                                viewExposeParams.put("cardType", "both");
                            }
                            viewExposeParams.put("invitationIds", s.toString());
                        }
                        viewExposeParams.put("couponId", LoginStorage.getInstance().getLoginId());
                        viewExposeParams.put("membershipCardId", LoginStorage.getInstance().getLoginId());

                        UTLog.viewExpose("Fav_CardBtn_ReceiveRights", viewExposeParams);
                    }


                }
            }

        } catch (Exception e) {

        }

    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(ListItemClickEvent event) {
        // The second argument is the item's nonPublic flag, which getBooleanValue reads as false
        // when it is absent.
        FavoriteSearchItemVM obj = (FavoriteSearchItemVM) event.getListAdapter().getItemData();
        goDetail(obj.getData().getString("id"), obj.getData().getBooleanValue("nonPublic"));
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(ClickEvent event) {
        int id = event.getSource().getId();
        // The find button's selected state picks the route: selected leads to similar offers,
        // unselected to same offers.
        if (id == R.id.fav_find_item_find_similar) {
            if (event.getSource().isSelected()) {
                goSimilar(event);
            } else {
                goSame(event);
            }
        } else if (id == R.id.fav_find_item_coupon_layout) {
            // The coupon area opens the coupon screen, passing the item's sellerId and its id as
            // offerId.
            FavoriteSearchItemVM obj = (FavoriteSearchItemVM) event.getItemData();
            Intent intent = new Intent();
            intent.setClass(this, AcquireCouponActivity.class);
            Bundle bundle = new Bundle();
            bundle.putString("sellerId", obj.getData().getString("sellerId"));
            bundle.putString("offerId", obj.getData().getString("id"));
            intent.putExtras(bundle);
            startActivity(intent);
        } else if (id == R.id.fav_find_item_fav) {
            FavoriteSearchItemVM obj = (FavoriteSearchItemVM) event.getItemData();
            // Favoriting is handed to the item's view model.
            obj.fav();
        }
    }

    /**
     * When wireless is true (the item's nonPublic flag), the offer opens in one page, and
     * otherwise in the standard detail page; both receive the id as offerId.
     */
    private void goDetail(String id, boolean wireless) {
        if (wireless) {
            String format = String.format("https://cui.m.shop.example/weex/wgsc/930.html?__positionId__=wgsc&__pageId__=930&__weex__=true&offerId=%s&autoAgented=false", id);
            Nav.from(null).to(Uri.parse(format));
        } else {
            String format = String.format("http://detail.m.shop.example/page/index.html?offerId=%s", id);
            Nav.from(null).to(Uri.parse(format));
        }
    }

    /**
     * A server-supplied similarOfferUrl takes precedence; without one, the native similar-offers
     * screen opens with the offer id.
     */
    protected void goSimilar(ClickEvent event) {
        FavoriteSearchItemVM obj = (FavoriteSearchItemVM) event.getItemData();
        String similarOfferUrl = obj.getData().getString("similarOfferUrl");
        if (!TextUtils.isEmpty(similarOfferUrl)) {
            Nav.from(null).to(Uri.parse(similarOfferUrl));
        } else {
            Intent intent = new Intent(this, FavoriteSimilarOfferActivityV2.class);
            intent.putExtra("offerId", obj.getData().getString("id"));
            startActivity(intent);
        }

    }

    /**
     * Same routing as goSimilar, using sameOfferUrl and the native same-offers screen.
     */
    private void goSame(ClickEvent event) {
        FavoriteSearchItemVM obj = (FavoriteSearchItemVM) event.getItemData();
        String sameOfferUrl = obj.getData().getString("sameOfferUrl");
        if (!TextUtils.isEmpty(sameOfferUrl)) {
            Nav.from(null).to(Uri.parse(sameOfferUrl));
        } else {
            Intent intent = new Intent(this, FavoriteSameOfferActivityV2.class);
            intent.putExtra("offerId", obj.getData().getString("id"));
            startActivity(intent);
        }
    }

    @Override
    public void onDataEvent(IView.DataEvent event){
        // The base class handles the event first, then the visibility of the list and the empty
        // view is adjusted.
        super.onDataEvent(event);
        View view_empty = findViewById(R.id.search_empty);
        View view_content = getRootView().findViewById(R.id.lay_content_container);
        // After a load finishes, whether it succeeded or failed, the empty view replaces the list
        // when the view model holds no data.
        if (event instanceof IView.DataSuccessEvent || event instanceof IView.DataErrorEvent) {
            if (getViewModel().emptyData()) {
                view_content.setVisibility(View.GONE);
                view_empty.setVisibility(View.VISIBLE);
            } else {
                view_content.setVisibility(View.VISIBLE);
                view_empty.setVisibility(View.GONE);
            }
        }else if(event instanceof IView.DataLoadingEvent){
            // While loading, the list container stays visible and the empty view stays hidden.
            view_empty.setVisibility(View.GONE);
            view_content.setVisibility(View.VISIBLE);
        }
    }
}
