/*
 * Hosts a horizontal list of category tiles plus two "all categories" buttons, and relays the
 * user's choices to an outer FilterActionListener. It acts as its own adapter's listener. A tile
 * click first updates the selected flags in mCategories, refreshes and scrolls the list, and only
 * then forwards the event. updateCategory refills that list and appends an AllCategoryPlaceHolder
 * at the end. A RecyclerViewItemExposeManager reports visible positions back through
 * onItemViewVisible, which logs each category's exposure once.
 */
package com.alibaba.wireless.home.findfactory.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.mro.R;
import com.alibaba.wireless.home.findfactory.adapter.CategorySelectorAdapter;
import com.alibaba.wireless.home.findfactory.filter.AllCategoryPlaceHolder;
import com.alibaba.wireless.home.findfactory.filter.Category;
import com.alibaba.wireless.home.findfactory.filter.Filter;
import com.alibaba.wireless.home.findfactory.framework.OnItemExposeListener;
import com.alibaba.wireless.home.findfactory.framework.RecyclerViewItemExposeManager;
import com.alibaba.wireless.home.findfactory.util.UserTrackUtil;

import java.util.ArrayList;
import java.util.List;

public class CategorySelectorView extends LinearLayout
        implements
        View.OnClickListener,
        OnItemExposeListener,
        FilterActionListener {

    private CategorySelectorAdapter mCategorySelectorAdapter;
    private RecyclerView mRvCategory;
    private View mBtnAll;
    private View mBtnAllSmall;

    private FilterActionListener mFilterActionListener;

    /**
     * Passed to the adapter at construction, then cleared and refilled in place and never
     * reassigned.
     */
    private List<Category> mCategories = new ArrayList<>();

    private RecyclerViewItemExposeManager mRecyclerViewItemExposeManager;

    public CategorySelectorView(Context context) {
        super(context);
        init();
    }

    public CategorySelectorView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CategorySelectorView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.l_layout_category_selector, this);
        initCategorySelector();
    }

    private void initCategorySelector() {
        // This view, which implements FilterActionListener, is handed to the adapter along with
        // the list.
        mCategorySelectorAdapter = new CategorySelectorAdapter(mCategories, this);

        mRvCategory = (RecyclerView) findViewById(R.id.rv_category);
        mRvCategory.setAdapter(mCategorySelectorAdapter);
        mRvCategory.addItemDecoration(new CategoryItemDecoration());

        mRecyclerViewItemExposeManager = new RecyclerViewItemExposeManager(mRvCategory);
        mRecyclerViewItemExposeManager.setRecyclerItemExposeListener(this);

        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mRvCategory.setLayoutManager(layoutManager);
        mCategorySelectorAdapter.notifyDataSetChanged();

        mBtnAll = findViewById(R.id.btn_all);
        mBtnAll.setOnClickListener(this);
        mBtnAllSmall = findViewById(R.id.btn_all_small);
        mBtnAllSmall.setOnClickListener(this);

        // Exposure of the all-category entry is logged once per construction, whichever button
        // later becomes visible.
        UserTrackUtil.trackExpose("homepage_findFactory_filter_first_all_category", "");
    }

    /**
     * A null list is ignored entirely, leaving the current items and buttons unchanged.
     */
    public void updateCategory(boolean animate, List<Category> categories) {
        if (categories != null) {

            mCategories.clear();
            mCategories.addAll(categories);
            // The placeholder always sits last, so its index is mCategories.size() - 1 and the
            // real categories occupy indexes 0 to size - 2.
            mCategories.add(new AllCategoryPlaceHolder());

            mCategorySelectorAdapter.update(animate, mCategories);
            // Called after the list is refilled, because onItemViewVisible indexes into
            // mCategories by position.
            mRecyclerViewItemExposeManager.handleCurrentVisibleItems();

            // Finds the first selected category. If none is selected, selectIndex ends equal to
            // categories.size(), which is the placeholder's index.
            int selectIndex = 0;
            for (; selectIndex < categories.size(); selectIndex++) {
                if (categories.get(selectIndex).isSelect()) {
                    break;
                }
            }

            // Scrolls only when the selection is a real category at index 2 or later, putting the
            // item two before it at the left edge. For example, selectIndex 5 scrolls to position
            // 3 with offset 0; indexes 0 or 1, and the no-selection case, leave the scroll as it
            // is.
            if (selectIndex > 1 && selectIndex < mCategories.size() - 1) {
                LinearLayoutManager linearLayoutManager = (LinearLayoutManager) mRvCategory.getLayoutManager();
                linearLayoutManager.scrollToPositionWithOffset(selectIndex - 2, 0);
            }
            // Button visibility follows the first item's show mode and, like tile restyling,
            // changes only on animated calls. Mode 0 shows mBtnAll, mode 1 shows mBtnAllSmall, and
            // any other mode hides both.
            if (animate && mCategories.size() > 0) {
                int showMode = mCategories.get(0).getShowMode();
                mBtnAll.setVisibility((showMode == 0) ? View.VISIBLE : View.GONE);
                mBtnAllSmall.setVisibility((showMode == 1) ? View.VISIBLE : View.GONE);
            }
        }
    }

    public void setFilterActionListener(FilterActionListener filterActionListener) {
        mFilterActionListener = filterActionListener;
    }

    @Override
    public void onCategoryClick(int position, Category category) {
        UserTrackUtil.trackClick("homepage_findFactory_filter_first", category);
        for (Category c : mCategories) {
            c.setSelect(c.getId().equals(category.getId()));
        }
        mCategorySelectorAdapter.notifyDataSetChanged();
        // Uses the same rule as updateCategory: clicks from position 2 up to the last real
        // category scroll to position - 2.
        if (position > 1 && position < mCategories.size() - 1) {
            LinearLayoutManager linearLayoutManager = (LinearLayoutManager) mRvCategory.getLayoutManager();
            linearLayoutManager.scrollToPositionWithOffset(position - 2, 0);
        }
        // Forwards only after the selection flags and scroll are updated, so the outer listener
        // sees the new state.
        if (mFilterActionListener != null) {
            mFilterActionListener.onCategoryClick(position, category);
        }
    }

    @Override
    public void onAllCategoryClick(View view) {
        if (mFilterActionListener != null) {
            mFilterActionListener.onAllCategoryClick(view);
        }
    }

    @Override
    public void onItemViewVisible(RecyclerView recyclerView, boolean isVisible, int position) {
        Category c = mCategories.get(position);
        if (isVisible && !c.isExposed()) {
            c.setExposed(true);
            UserTrackUtil.trackExpose("homepage_findFactory_filter_first", c);
        }
    }

    @Override
    public void onClick(View v) {
        // Both buttons share the same tracking and forwarding; clicks from any other id are
        // ignored.
        if (v.getId() == R.id.btn_all || v.getId() == R.id.btn_all_small) {
            UserTrackUtil.trackClick("homepage_findFactory_filter_first_all_category", "");
            onAllCategoryClick(v);
        }
    }

    @Override
    public void onFilterExpand(Filter filter) {
        // ignore
    }

    @Override
    public void onFilterSubmit(Filter filter) {
        // ignore
    }
}
