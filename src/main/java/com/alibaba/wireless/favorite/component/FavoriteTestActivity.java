/*
 * Drives a favorites list screen built from a data-bound layout: initContentView creates the
 * Favorite2VM and binds the layout to it, then bindView wires the header controls. Sorting goes
 * through a drop-down that calls switchSortType. Filtering uses a fragment in a panel that slides
 * in from the right over a fading gap view, and its selections return through
 * onFilterItemListSelected into the view model. Edit mode, toggled on the edit label, blocks
 * filter and sort and turns off pull-to-refresh. A per-item popup offers similar, same-style and
 * favorite actions and closes on scroll.
 */
package com.alibaba.wireless.favorite.component;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.mro.R;
import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.cybertron.bundle.CybertronBaseActivity;
import com.alibaba.wireless.favorite.component.mvvm.Favorite2VM;
import com.alibaba.wireless.favorite.offer.activity.v2.data.FavItem;
import com.alibaba.wireless.favorite.offer.activity.v2.filter.FavFilterFrag;
import com.alibaba.wireless.favorite.offer.activity.v2.find.FavoriteSimilarOfferActivityV2;
import com.alibaba.wireless.favorite.offer.activity.v2.main.item.FavSelFilter;
import com.alibaba.wireless.favorite.offer.activity.v2.main.item.FavoriteItemVM;
import com.alibaba.wireless.favorite.offer.activity.v2.view.DropDownMenu;
import com.alibaba.wireless.favorite.search.activity.FavoriteCategoryActivity;
import com.alibaba.wireless.mvvm.BindService;
import com.alibaba.wireless.nav.Nav;
import com.alibaba.wireless.util.DisplayUtil;
import com.taobao.uikit.feature.features.DragToRefreshFeature;
import com.taobao.uikit.feature.view.TRecyclerView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Implements OnFilterCallback so that a selection made in the filter fragment, created in bindView
 * and placed in the lay_filter panel, can reach onFilterItemListSelected.
 */
public class FavoriteTestActivity extends CybertronBaseActivity implements FavFilterFrag.OnFilterCallback {
    private TRecyclerView mOfferRecyclerView;
    private View btnFilter;
    private View layFilter;
    private View layFilterGap;
    private View mRoot;
    private TextView edit;
    private ImageView trackBtn;
    private ImageView backBtn;
    private AnimatorSet animSet = null;
    private FavoriteEventCenter mEventCenter;
    private LinearLayout mPopLayout;
    /**
     * Item whose popup is open; set in handleShowPopUp and cleared in hidePopUp after its tags are
     * reset, so null means no item tags need restoring.
     */
    private FavoriteItemVM mPopItem;
    private TRecyclerView mSelectedTagsRecyclerView;
    private FavFilterFrag mFilterFrag;
    private Favorite2VM mViewModel;
    /**
     * Pull-to-refresh feature of the offer list, looked up in initRecyclerView; edit dereferences
     * it, so the list must be initialised before edit mode can be toggled.
     */
    private DragToRefreshFeature feature;

    @Override
    protected int getLayoutId() {
        // Returns -1; the real layout is bound and set in initContentView.
        return -1;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // mBus comes from the base activity. The isRegistered check avoids a second register call
        // for the same subscriber, which the default EventBus rejects with an exception.
        mEventCenter = new FavoriteEventCenter(this, mBus);
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected void initContentView() {
        super.initContentView();
        setContentView(R.layout.fav_activity_favorite_test);
        // The view model has to exist before bind builds the view tree against it; the second
        // setContentView then replaces the plain layout set just above with the bound root.
        mViewModel = new Favorite2VM();
        mRoot = ServiceManager.get(BindService.class).bind(this, R.layout.fav_activity_favorite_test, mViewModel);
        setContentView(mRoot);
        // bindView must run after the bound root becomes the content view, because its
        // findViewById calls search the activity's current content.
        bindView(mRoot);
    }

    @Override
    protected void initRequestParam() {
        super.initRequestParam();
        // Starting request values: time sort, which matches the first drop-down entry, and an
        // empty filter string.
        updateRequestParam("sortType", "byTime");
        updateRequestParam("filters", "");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Tears down the event center first, then drops the default-bus registration made in
        // onCreate.
        mEventCenter.destroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onPageDataLoaded(String source) {
        super.onPageDataLoaded(source);
    }

    protected void bindView(View root) {

        findViewById(R.id.v5_common_return_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FavoriteTestActivity.this.finish();
            }
        });

        // Opens the category screen with currentFragmentIndex 1 and request code 1.
        findViewById(R.id.v5_common_search_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(FavoriteTestActivity.this, FavoriteCategoryActivity.class);
                intent.putExtra("currentFragmentIndex", 1);
                FavoriteTestActivity.this.startActivityForResult(intent, 1);
            }
        });

        // The label's selected state doubles as the edit-mode flag read by edit and onKeyDown.
        edit = (TextView) findViewById(R.id.v5_common_edit);
        edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                edit(edit.isSelected());
            }
        });

        layFilter = findViewById(R.id.lay_filter);
        // Parks the filter panel one screen width to the right, off screen; popFilterContainer
        // animates translationX to 0 to show it.
        layFilter.setTranslationX(DisplayUtil.getScreenWidth());

        btnFilter = findViewById(R.id.btn_filte);
        btnFilter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Filtering is refused while in edit mode, as the sort drop-down is through
                // canClick.
                if (getViewModel().editManage.isEdit()) {
                    return;
                }
                FavoriteTestActivity.this.popFilterContainer(true);
            }
        });

        layFilterGap = findViewById(R.id.view_gap);
        // Tapping the gap view, which is visible while the panel is open or moving, collapses the
        // panel.
        layFilterGap.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FavoriteTestActivity.this.popFilterContainer(false);
            }
        });

        mFilterFrag = FavFilterFrag.newInstance();
        // Places the filter fragment in the lay_filter panel under the tag Frag_Filter, replacing
        // anything already there; commit is asynchronous, so the fragment's views are not ready
        // immediately.
        getSupportFragmentManager()
            .beginTransaction()
            .replace(R.id.lay_filter, mFilterFrag, "Frag_Filter")
            .commit();

        // Points the base activity's mRootView at the content container.
        mRootView = (ViewGroup) findViewById(R.id.lay_content_container);

        trackBtn = (ImageView) findViewById(R.id.track_button);
        trackBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Nav.from(null).to(Uri.parse("http://mytrace.m.marketplace.example/home.html"));
            }
        });
        backBtn = (ImageView) findViewById(R.id.back_button);
        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Scrolls the offer list to the top; the button is shown only when isSecondPage
                // reports the list is past its seventh item.
                mOfferRecyclerView.scrollToPosition(0);
            }
        });

        initDrop(root);

        mSelectedTagsRecyclerView = findViewById(R.id.fav_home_sel_tag_list);

        // Selected filter tags are laid out as one horizontal row.
        mSelectedTagsRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));

    }

    /**
     * Hooks up the offer list handed in by its caller; until this runs mOfferRecyclerView and
     * feature are null, and isSecondPage, edit and the back button all depend on them.
     */
    public void initRecyclerView(TRecyclerView recyclerView) {
        mOfferRecyclerView = recyclerView;

        feature = mOfferRecyclerView.findFeature(DragToRefreshFeature.class);

        mOfferRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Any scroll closes an open item popup and re-evaluates the back-to-top button.
                hidePopUp();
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
                    // When scrolling comes to rest the back button is recomputed; any throwable
                    // from the check, such as a failed layout-manager cast, is printed rather than
                    // thrown.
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
    }

    public void initDrop(View root) {
        DropDownMenu dropDownMenu = new DropDownMenu(root);
        List<String> list = new ArrayList<>();
        // Entry order matters: the first label (favorite time) is the time sort set in
        // initRequestParam; select maps only the second label (sales first) to bySales and
        // everything else to byTime.
        list.add("收藏时间");
        list.add("销量优先");
        dropDownMenu.initDrop(list, new DropDownMenu.SelectCallback() {
            @Override
            public boolean canClick() {
                // Blocks the drop-down while items are being edited.
                return !getViewModel().editManage.isEdit();
            }

            @Override
            public void select(String item) {

                if ("销量优先".equals(item)) {
                    getViewModel().switchSortType("bySales");
                } else {
                    getViewModel().switchSortType("byTime");

                }
            }
        });
    }

    /**
     * The argument is the current edit state, so each call flips it: true leaves edit mode,
     * restoring pull-to-refresh, the track button and the back button by scroll position; false
     * enters it, disables pull-to-refresh, hides the back button and removes the track button from
     * layout. For example, onKeyDown passes true while the label is selected, which sets the text
     * back to 编辑.
     */
    private void edit(boolean isEdit) {
        if (isEdit) {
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
        } else {
            getViewModel().edit(true);
            edit.setSelected(true);
            edit.setText("完成");
            feature.enablePositiveDrag(false);
            backBtn.setVisibility(View.INVISIBLE);
            trackBtn.setVisibility(View.GONE);
        }
    }

    /**
     * True once the last visible index exceeds 6, that is, once the item at index 7 (the eighth)
     * is on screen; with indexes 0 to 6 visible it is false, and an empty list gives -1 and so
     * false. Requires a LinearLayoutManager.
     */
    private boolean isSecondPage() {
        int lastVisibleItemPosition = ((LinearLayoutManager) mOfferRecyclerView.getLayoutManager()).findLastVisibleItemPosition();
        return lastVisibleItemPosition > 6;
    }

    public Favorite2VM getViewModel() {
        return mViewModel;
    }

    private void goDetail(String offerId) {
        // Substitutes the offer id for %s in the detail URL; an id of 123 ends the URL with
        // offerId=123.
        Nav.from(null).to(Uri.parse(String.format("http://detail.m.marketplace.example/page/index.html?offerId=%s", offerId)));
    }



    private void goSimilar(FavItem item) {

        // Sends the id on its own and the whole item, which must be Serializable or Parcelable for
        // this putExtra call to compile.
        Intent intent = new Intent(this, FavoriteSimilarOfferActivityV2.class);
        intent.putExtra("offerId", item.id);
        intent.putExtra("offerData", item);
        intent.putExtra("fromActivity", "FavoriteV2Activity");
        startActivity(intent);
    }

    private void goSame(FavItem item) {

        // Launches the same screen with the same extras as goSimilar.
        Intent intent = new Intent(this, FavoriteSimilarOfferActivityV2.class);
        intent.putExtra("offerId", item.id);
        intent.putExtra("offerData", item);
        intent.putExtra("fromActivity", "FavoriteV2Activity");
        startActivity(intent);
    }

    private void showPopMenuByClickMore(View v, FavoriteItemVM vm) {
        // Walks up from the tapped view to the nearest ancestor with id item_offer_layout; the
        // loop stops at the first parent that is not a ViewGroup, and if no such ancestor exists
        // no popup is shown.
        ViewParent parent = v.getParent();
        ViewGroup layoutOfferItem = null;
        while (parent instanceof ViewGroup) {
            final ViewGroup group = (ViewGroup) parent;
            if (group.getId() == R.id.item_offer_layout) {
                layoutOfferItem = group;
                break;
            }
            parent = parent.getParent();
        }
        if (layoutOfferItem != null) {
            handleShowPopUp(layoutOfferItem, vm);
        }
    }

    /**
     * Wires the popup inside the given item view for this item's data: the similar and same
     * buttons depend on the data flags, while the favorite button always gets a listener.
     */
    private void handleShowPopUp(View itemView, final FavoriteItemVM item) {

        // Captured as finals so the click listeners below act on this item even after mPopItem
        // changes.
        final FavItem data = item.getData();
        final String offerId = data.id;

        // Remembering the item lets hidePopUp reset its tags later.
        mPopItem = item;
        mPopLayout = (LinearLayout) itemView.findViewById(R.id.layout_popup);
        mPopLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hidePopUp();
            }
        });

        TextView btn = (TextView) mPopLayout.findViewById(R.id.popup_btn_similar);
        // Without similar offers the button only gets the alternate label and background; no
        // listener is set in this branch.
        if (data.hasSimilar) {
            btn.setText("找相似");
            btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    hidePopUp();
                    goSimilar(data);
                }
            });
            btn.setBackgroundResource(R.drawable.fav2018_pop_btn_1);
        } else {
            btn.setText("无相似");
            btn.setBackgroundResource(R.drawable.fav2018_pop_btn_4);
        }

        btn = (TextView) mPopLayout.findViewById(R.id.popup_btn_same);
        if (data.hasSame) {
            btn.setText("找同款");
            btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    hidePopUp();
                    goSame(data);
                }
            });
            btn.setBackgroundResource(R.drawable.fav2018_pop_btn_2);
        } else {
            btn.setText("无同款");
            btn.setBackgroundResource(R.drawable.fav2018_pop_btn_4);
        }

        btn = (TextView) mPopLayout.findViewById(R.id.popup_btn_fav);
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hidePopUp();
                // Hides first so the item's tags are reset before the view model's destory acts on
                // the offer id.
                getViewModel().destory(offerId);
            }
        });

        // hidePopUp undoes this with resetTags when the popup closes.
        mPopItem.setTagsTypeDel();

        mPopLayout.setVisibility(View.VISIBLE);
        mPopLayout.startAnimation(AnimationUtils.loadAnimation(this, R.anim.alpha_in));

    }


    /**
     * Can be called when nothing is open: each half checks for null, and clearing mPopItem makes a
     * second call skip the tag reset.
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

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back first closes an open filter panel, then leaves edit mode; only when neither applies
        // does it fall through to the default handling. The gap view's visibility marks an open
        // panel because it turns VISIBLE when any slide starts and GONE only after a collapse
        // ends.
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                if (layFilterGap.getVisibility() == View.VISIBLE) {
                    popFilterContainer(false);
                    return true;
                } else if (edit.isSelected()) {
                    edit(edit.isSelected());
                    return true;
                }
        }
        return super.onKeyDown(keyCode, event);
    }

    private void popFilterContainer(final boolean expand) {
        // Expanding refreshes the fragment's filter list from the model before the panel slides
        // in; false slides it out.
        if (expand) {
            mFilterFrag.changeFilterList(getViewModel().getModel().getFilters());
        }
        if (animSet != null) {
            animSet.cancel();
        }
        // Expanding starts from the current offset, so a panel still at an initial screen width
        // of, say, 1080 px moves from 1080 to 0; collapsing always starts from 0 and ends at the
        // root's width.
        final float startX = expand ? layFilter.getTranslationX() : 0;
        final float endX = expand ? 0 : mRoot.getWidth();

        AnimatorSet setAnim = new AnimatorSet();
        ObjectAnimator anim = ObjectAnimator.ofFloat(layFilter, "translationX", new float[]{
            startX, endX
        });
        setAnim.play(anim);

        setAnim.addListener(new Animator.AnimatorListener() {

            @Override
            public void onAnimationStart(Animator animation) {
                // The gap turns visible in both directions so it can take taps while the panel
                // moves.
                layFilterGap.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Pins the final offset, alpha and visibility; on collapse the gap is set GONE,
                // which is what onKeyDown checks.
                layFilter.setTranslationX(expand ? 0 : mRoot.getWidth());
                layFilterGap.setAlpha(expand ? 1f : 0f);
                layFilterGap.setVisibility(expand ? View.VISIBLE : View.GONE);
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }
        });

        setAnim.play(anim);
        // The gap fades from 0 to 1 on expand and from 1 to 0 on collapse, over the same 300 ms as
        // the slide.
        final float startAlpha = expand ? 0 : 1f;
        final float endAlpha = expand ? 1f : 0f;
        setAnim.play(ObjectAnimator.ofFloat(layFilterGap, "alpha", new float[]{
            startAlpha, endAlpha
        }));
        setAnim.setDuration(300);
        setAnim.start();
    }


    private void doSelectTag(FavSelFilter tag) {
        // Wraps the single tag in a list and applies it with local set to false.
        doSelectTags(Arrays.asList(tag), false);
    }

    private void doSelectTags(List<FavSelFilter> tags, boolean local) {
        // Updates the view model first, then resends the model's filters to the fragment so its
        // selection matches.
        getViewModel().selectTags(tags, local);
        mFilterFrag.changeFilterList(getViewModel().getModel().getFilters());
    }

    private void doRemoveTag(FavSelFilter tag) {
        getViewModel().removeTag(tag);
        // Clears the fragment's selected mark for the tag's filterKey after the model drops the
        // tag.
        mFilterFrag.removeSelectedStatus(tag.filterKey);
    }

    /**
     * 筛选完成之后的回调
     */
    @Override
    public void onFilterItemListSelected(List<FavSelFilter> tags) {
        // Slides the panel closed before applying the tags with local set to true, unlike the
        // single-tag path, which passes false.
        popFilterContainer(false);
        doSelectTags(tags, true);
    }
}
