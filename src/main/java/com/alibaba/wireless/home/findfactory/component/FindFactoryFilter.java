/*
 * Hosts a category selector, a filter bar and a quick-filter row, and passes their user actions to
 * a shared IFindFactoryFilterLogic, which pushes category and filter state back through
 * updateCategoryView and updateFilterView once setLogic registers this view as its partner. Each
 * user action first posts a ScrollToFilterEvent on EventBus and then calls the logic. Choosing a
 * distance sort first runs a coarse-location permission flow. Only an instance set up as the
 * pinned copy folds its filter bar when the page scrolls while pinned.
 */
package com.alibaba.wireless.home.findfactory.component;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.alibaba.mro.R;
import com.alibaba.wireless.home.findfactory.event.ScrollToFilterEvent;
import com.alibaba.wireless.home.findfactory.filter.Category;
import com.alibaba.wireless.home.findfactory.filter.Filter;
import com.alibaba.wireless.home.findfactory.filter.FilterCollection;
import com.alibaba.wireless.home.findfactory.filter.PropertyValue;
import com.alibaba.wireless.home.findfactory.logic.IFindFactoryFilterLogic;
import com.alibaba.wireless.home.findfactory.logic.IFindFactoryFilterLogicPartner;
import com.alibaba.wireless.home.findfactory.view.CategorySelectorView;
import com.alibaba.wireless.home.findfactory.view.FilterActionListener;
import com.alibaba.wireless.home.findfactory.view.FilterView;
import com.alibaba.wireless.home.findfactory.view.QuickFilterView;
import com.alibaba.wireless.permission.PermissionHelper;
import com.alibaba.wireless.roc.component.page.PageContext;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.util.DisplayUtil;
import com.taobao.application.common.ApmManager;

import de.greenrobot.event.EventBus;

import java.util.List;

/**
 * 逛厂下的filter view
 */
public class FindFactoryFilter extends ConstraintLayout implements OnScrolledListener, IFindFactoryFilterLogicPartner, FilterActionListener {
    /**
     * 100 dp converted to pixels once, when the class loads; at density 3 this is 300 px.
     */
    private final static int SCROLL_THRESHOLD = DisplayUtil.dipToPixel(100);
    private QuickFilterView mQuickFilterView;
    private CategorySelectorView mCategorySelectorView;
    private FilterView mFilterView;

    /**
     * Last pin state given to onScrolled; onFilterExpand reads it.
     */
    private boolean mIsPin = false;
    /**
     * Set by setLogic; only when true does onScrolled fold or expand the filter bar.
     */
    private boolean mIsPinView = false;
    /**
     * Scroll distance summed while pinned; reset to 0 whenever an unpinned scroll arrives.
     */
    private int mPinScrolledY = 0;
    /**
     * Kept so that updateFilterView does not show the filter bar again while it is folded.
     */
    private boolean mIsFolded = false;

    /**
     * Set only by setLogic, and the click and submit handlers call it directly, so setLogic must
     * run before any user action reaches them.
     */
    private IFindFactoryFilterLogic mLogic;

    public FindFactoryFilter(Context context) {
        super(context);
        init();
    }

    public FindFactoryFilter(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public FindFactoryFilter(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Every constructor calls this, so the three child views exist and report to this listener
     * before any other method runs.
     */
    private void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.l_layout_find_factory_filter, this);
        mCategorySelectorView = findViewById(R.id.view_category_selector);
        mCategorySelectorView.setFilterActionListener(this);
        mFilterView = findViewById(R.id.view_filter);
        mFilterView.setFilterActionListener(this);
        mQuickFilterView = findViewById(R.id.view_quick_filter);
        mQuickFilterView.setFilterActionListener(this);
    }

    /**
     * Registers this view with the logic, and from then on the logic can call the two update
     * methods.
     */
    public void setLogic(boolean isPinView, IFindFactoryFilterLogic logic) {
        mIsPinView = isPinView;
        mLogic = logic;
        mLogic.addLogicPartner(this);
    }

    @Override
    public void updateCategoryView(List<Category> categories) {
        // Shows the selector on every update and passes the pin flag on so it can render the
        // pinned variant.
        mCategorySelectorView.setVisibility(VISIBLE);
        mCategorySelectorView.updateCategory(mIsPinView, categories);
    }

    @Override
    public void updateFilterView(FilterCollection currentFilter) {
        // A null collection is ignored and leaves every child view as it is.
        if (currentFilter == null) {
            return;
        }
        // Posting queues the changes on the view's message queue, so they run later on the UI
        // thread and not at once in the caller.
        post(new Runnable() {
            @Override
            public void run() {
                // Visible only when the filter data is ready and the bar is not folded, so a
                // folded pinned copy stays GONE even when new data arrives.
                mFilterView.setVisibility(currentFilter.isFilterReady() && !mIsFolded ? VISIBLE : GONE);
                if (currentFilter.isFilterReady()) {
                    mFilterView.updateCategoryFilter(currentFilter.getCategoryFilter());
                    mFilterView.updateLocationFilter(currentFilter.getOriginFilter());
                    mFilterView.updateSortFilter(currentFilter.getSortFilter());
                    mFilterView.updateCollectionFilter(currentFilter.getCollectionFilter());
                }
                // Visibility depends only on quick-filter readiness, but the content below is
                // refreshed only when both parts are ready; the row can therefore show old items.
                mQuickFilterView.setVisibility(currentFilter.isQuickFilterReady() ? VISIBLE : GONE);
                if (currentFilter.isFilterReady() && currentFilter.isQuickFilterReady()) {
                    mQuickFilterView.update(currentFilter.getFilters());
                }
            }
        });

    }

    @Override
    public void onCategoryClick(int colIndex, Category category) {
        // Posts an event built with argument 1, unlike the no-argument event that the filter
        // handlers post, and then reports the category.
        EventBus.getDefault().post(new ScrollToFilterEvent(1));
        mLogic.onCategorySelected(category);
    }

    @Override
    public void onFilterExpand(Filter filter) {
        // Skipped when the last onScrolled call reported the filter as pinned.
        if (!mIsPin) {
            EventBus.getDefault().post(new ScrollToFilterEvent());
        }
    }

    @Override
    public void onFilterSubmit(Filter filter) {
        EventBus.getDefault().post(new ScrollToFilterEvent());
        // A sort whose selected value name contains "距离" is not submitted to the logic; it starts
        // the permission flow, and on grant the logic's locate runs. Every other filter is
        // submitted directly.
        if (filter.getId().equals("sort")) {
            PropertyValue propertyValue = filter.getSelectedPropertyValue();
            if (propertyValue != null && propertyValue.getName().contains("距离")) {
                locateBeforePermission();
            } else {
                mLogic.onFilterSubmit(filter);
            }
        } else {
            mLogic.onFilterSubmit(filter);
        }
    }

    @Override
    public void onAllCategoryClick(View v) {
        mFilterView.expandCategory(v);
    }

    /**
     * With no Activity found, nothing happens and the distance choice is dropped. On grant the
     * logic's locate runs; on denial the user is sent toward the settings screen with an
     * explanation.
     */
    private void locateBeforePermission() {
        final Activity activity = getActivity();
        if (activity != null) {
            String location = Manifest.permission.ACCESS_COARSE_LOCATION;
            //定位功能
            PermissionHelper.buildPermissionTask(AppUtil.getApplication(), new String[]{location})
                    .setDescStr("为帮助根据您的位置推荐您附近工厂，您需要授权我们使用您的位置权限，拒绝后示例平台将无法为您提供该项服务。")
                    .setDescStr2("请点击允许。")
                    .setButtonColor(Color.parseColor("#FF6600"))
                    .setCancellable(true)
                    .setTaskOnPermissionGranted(new Runnable() {
                        @Override
                        public void run() {
                            mLogic.locate();
                        }
                    }).setTaskOnPermissionDenied(new Runnable() {
                @Override
                public void run() {
                    PermissionHelper.requestPermissionViaSettingScreen(activity, "为帮助根据您的位置推荐您附近工厂，您需要授权我们使用您的位置权限，拒绝后示例平台将无法为您提供该项服务。\n\n请前往设置。", true);
                }
            }).setDialogMode(activity).execute();
        }
    }

    /**
     * Unwraps a PageContext to its base context and returns that if it is an Activity. Otherwise
     * it falls back to the top activity reported by ApmManager, and it returns null when neither
     * is an Activity.
     */
    protected Activity getActivity() {
        Context context = getContext();
        if (context instanceof PageContext) {
            context = ((PageContext) context).getBaseContext();
        }

        if (context instanceof Activity)
            return (Activity) context;

        if (ApmManager.getTopActivity() instanceof Activity) {
            return ApmManager.getTopActivity();
        }
        return null;
    }

    /**
     * Records isPin for every instance, but only the pinned copy reacts. Example with a 300 px
     * threshold: while pinned, with a sum of 350 and dy 20 the bar folds, and with a sum of 330
     * and dy -20 it expands. Once the sum is 300 or less nothing changes, and an unpinned call
     * resets the sum and expands the bar.
     */
    @Override
    public void onScrolled(int dy, int dx, boolean isPin) {
        mIsPin = isPin;
        if (!mIsPinView) return;
        if (mIsPin) {
            mPinScrolledY += dy;
            if (mPinScrolledY > SCROLL_THRESHOLD && dy > 0) {
                foldFilter();
            } else if (mPinScrolledY > SCROLL_THRESHOLD && dy < 0) {
                expandFilter();
            }
        } else {
            mPinScrolledY = 0;
            expandFilter();
        }
    }

    /**
     * Besides hiding the bar, records the folded state so that later data updates keep it hidden.
     */
    public void foldFilter() {
        mFilterView.setVisibility(GONE);
        mIsFolded = true;
    }

    public void expandFilter() {
        mFilterView.setVisibility(VISIBLE);
        mIsFolded = false;
    }
}
