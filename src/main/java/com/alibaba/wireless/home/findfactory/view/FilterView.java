/*
 * Shows a bar of four filter headers (category, location, sort and collection) and opens a popup
 * window for whichever header is tapped. A tap marks that Filter as expanded, redraws its header,
 * records a click and tells the listener. About 300 ms later it picks the single, tree or multi
 * popup from the filter's window type. Choices made in a popup come back through the popup
 * callbacks as onFilterSubmit with the matching Filter. Dismissing any popup calls updateView,
 * which clears every expand flag and redraws all four headers.
 */
package com.alibaba.wireless.home.findfactory.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.alibaba.mro.R;
import com.alibaba.wireless.home.findfactory.filter.Filter;
import com.alibaba.wireless.home.findfactory.filter.PropertyGroup;
import com.alibaba.wireless.home.findfactory.filter.PropertyTreeValue;
import com.alibaba.wireless.home.findfactory.filter.PropertyValue;
import com.alibaba.wireless.home.findfactory.util.UserTrackUtil;

public class FilterView extends LinearLayout implements View.OnClickListener {
    /**
     * Header views, each drawn from the Filter field in the same position of the next group;
     * onClick and updateView keep each pair in step.
     */
    private FilterItemView mFilterViewCategory;
    private FilterItemView mFilterViewLocation;
    private FilterItemView mFilterViewSort;
    private FilterCollectionItemView mFilterCollectionView;

    /**
     * Filter models set through the update*Filter methods; each is null until its setter runs, and
     * while it is null a tap on its header does nothing.
     */
    private Filter mFilterCategory;
    private Filter mFilterLocation;
    private Filter mFilterSort;
    private Filter mFilterCollection;

    /**
     * Created once in init and reused each time a filter expands; update refills them before they
     * are shown.
     */
    private SinglePopupWindow mSinglePopupWindow;
    private TreePopupWindow mTreePopupWindow;
    private MultiPopupWindow mMultiPopupWindow;

    /**
     * May be null; expand and the single and tree selection callbacks check for null before
     * calling it.
     */
    private FilterActionListener mFilterActionListener;

    public FilterView(Context context) {
        super(context);

        init();
    }

    public FilterView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        init();
    }

    public FilterView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        init();
    }

    /**
     * Every constructor calls this; the layout must be inflated into this view before findViewById
     * can find the four headers.
     */
    private void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.l_layout_filter, this);

        mFilterViewCategory = findViewById(R.id.view_filter_category);
        mFilterViewCategory.setOnClickListener(this);

        mFilterViewLocation = findViewById(R.id.view_filter_location);
        mFilterViewLocation.setOnClickListener(this);

        mFilterViewSort = findViewById(R.id.view_filter_sort);
        mFilterViewSort.setOnClickListener(this);

        mFilterCollectionView = findViewById(R.id.view_filter_collection);
        mFilterCollectionView.setOnClickListener(this);

        initSinglePopupWindow();

        initTreePopupWindow();

        initMultiPopupWindow();
    }

    private void initSinglePopupWindow() {
        // The popup hands back the Filter it was shown with, so identity checks decide what is
        // submitted; a selection from any filter other than category or sort submits nothing.
        mSinglePopupWindow = new SinglePopupWindow(getContext(), new SingleActionListener() {
            @Override
            public void onSelected(Filter filter, PropertyGroup group, PropertyValue value) {
                if (mFilterActionListener != null) {
                    if (filter == mFilterCategory) {
                        mFilterActionListener.onFilterSubmit(mFilterCategory);
                    }

                    if (filter == mFilterSort) {
                        mFilterActionListener.onFilterSubmit(mFilterSort);
                    }
                }
            }

            @Override
            public void onDismiss() {
                // Closing the popup resets all headers, not only the one that opened it.
                updateView();
            }
        });
    }

    private void initTreePopupWindow() {
        mTreePopupWindow = new TreePopupWindow(getContext(), new TreeActionListener() {
            @Override
            public void onSelected(int columnIndex, PropertyGroup group, PropertyTreeValue valueTree, PropertyValue value) {
                // The group id is compared against both category and location; an unset filter or
                // a missing listener submits nothing. A group
                // whose id matches neither submits nothing.
                if (mFilterActionListener == null) {
                    return;
                }

                // The tree callback supplies a group rather than a Filter, so the group id is
                // matched against each filter's id; the two checks are independent.
                if (mFilterCategory != null && group.getId().equals(mFilterCategory.getId())) {
                    mFilterActionListener.onFilterSubmit(mFilterCategory);
                }

                if (mFilterLocation != null && group.getId().equals(mFilterLocation.getId())) {
                    mFilterActionListener.onFilterSubmit(mFilterLocation);
                }
            }

            @Override
            public void onDismiss() {
                updateView();
            }
        });
    }

    private void initMultiPopupWindow() {
        // onSelected and onReset do nothing here because the popup keeps its own temporary
        // selection; only the final submit reaches the outer listener, carrying the collection
        // filter.
        mMultiPopupWindow = new MultiPopupWindow(getContext(), new MultiActionListener() {
            @Override
            public void onSelected(PropertyValue value) {

            }

            @Override
            public void onSubmit() {
                mFilterActionListener.onFilterSubmit(mFilterCollection);
            }

            @Override
            public void onReset() {

            }

            @Override
            public void onDismiss() {
                updateView();
            }
        });
    }

    /**
     * Each setter replaces its model and then runs updateView, so every non-null filter is drawn
     * again with its expand flag cleared.
     */
    public void updateCategoryFilter(Filter categoryFilter) {
        mFilterCategory = categoryFilter;

        updateView();
    }

    public void updateLocationFilter(Filter locationFilter) {
        mFilterLocation = locationFilter;

        updateView();
    }

    public void updateSortFilter(Filter sortFilter) {
        mFilterSort = sortFilter;

        updateView();
    }

    public void updateCollectionFilter(Filter collectionFilter) {
        mFilterCollection = collectionFilter;

        updateView();
    }

    public void setFilterActionListener(FilterActionListener filterActionListener) {
        mFilterActionListener = filterActionListener;
    }

    /**
     * Dispatches on the tapped header's id. Each branch sets the expand flag before calling update
     * so the header shows its expanded state, then records the click and calls expand. Category
     * goes through expandCategory(null).
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.view_filter_category) {
            if (mFilterCategory != null) {
                expandCategory(null);
            }
        } else if (v.getId() == R.id.view_filter_location) {
            if (mFilterLocation != null) {
                mFilterLocation.setExpand(true);
                mFilterViewLocation.update(mFilterLocation);

                UserTrackUtil.trackClick("homepage_findFactory_filter_second_origin", mFilterLocation);

                expand(v, mFilterLocation);
            }
        } else if (v.getId() == R.id.view_filter_sort) {
            if (mFilterSort != null) {
                mFilterSort.setExpand(true);
                mFilterViewSort.update(mFilterSort);

                UserTrackUtil.trackClick("homepage_findFactory_filter_second_sort", mFilterSort);

                expand(v, mFilterSort);
            }
        } else if (v.getId() == R.id.view_filter_collection) {
            if (mFilterCollection != null) {
                mFilterCollection.setExpand(true);
                mFilterCollectionView.update(mFilterCollection);

                UserTrackUtil.trackClick("homepage_findFactory_filter_second_filter", mFilterCollection);

                expand(v, mFilterCollection);
            }
        }
    }

    /**
     * Public, so callers can open the category popup without a tap. With null it anchors to the
     * category header and redraws it; with a non-null view the popup anchors there and the header
     * is not redrawn.
     */
    public void expandCategory(View v) {
        if (mFilterCategory != null) {
            mFilterCategory.setExpand(true);

            if (v == null) {
                v = mFilterViewCategory;
                mFilterViewCategory.update(mFilterCategory);
            }

            UserTrackUtil.trackClick("homepage_findFactory_filter_second_category", mFilterCategory);

            expand(v, mFilterCategory);
        }
    }

    /**
     * The listener hears onFilterExpand at once, while the popup opens only after a 300 ms delay
     * posted to this view's queue. The runnable reads the filter's window type when it runs, not
     * when it is posted. A type other than 0, 1 or 2 opens nothing.
     */
    private void expand(View v, Filter filter) {
        if (mFilterActionListener != null) {
            mFilterActionListener.onFilterExpand(filter);
        }

        postDelayed(new Runnable() {
            @Override
            public void run() {
                switch (filter.getExpandWindowType()) {
                    // single-choice window
                    case 0 : {
                        if (mSinglePopupWindow != null) {
                            // The filter's identity picks which view name goes to the popup with
                            // it.
                            if (filter == mFilterCategory) {
                                mSinglePopupWindow.update("homepage_findFactory_filter_leafCategory", filter);
                            } else if (filter == mFilterSort) {
                                mSinglePopupWindow.update("homepage_findFactory_filter_sort", filter);
                            }

                            mSinglePopupWindow.showAsDropDown(v);
                        }

                        break;
                    }
                    // tree window
                    case 2 : {
                        if (mTreePopupWindow != null) {
                            if (filter == mFilterCategory) {
                                mTreePopupWindow.update("homepage_findFactory_filter_category", filter);
                            } else if (filter == mFilterLocation) {
                                mTreePopupWindow.update("homepage_findFactory_filter_origin", filter);
                            }
                            mTreePopupWindow.showAsDropDown(v);
                        }

                        break;
                    }
                    // multi-choice window
                    case 1 : {
                        if (mMultiPopupWindow != null) {
                            mMultiPopupWindow.update("homepage_findFactory_filter_filter", filter);
                            mMultiPopupWindow.showAsDropDown(v);
                        }

                        break;
                    }
                }
            }
        }, 300);
    }

    /**
     * Runs after each setter and on each popup dismiss. Null filters are skipped, so their headers
     * keep whatever they last showed.
     */
    private void updateView() {
        if (mFilterCategory != null) {
            mFilterCategory.setExpand(false);
            mFilterViewCategory.update(mFilterCategory);
        }

        if (mFilterLocation != null) {
            mFilterLocation.setExpand(false);
            mFilterViewLocation.update(mFilterLocation);
        }

        if (mFilterSort != null) {
            mFilterSort.setExpand(false);
            mFilterViewSort.update(mFilterSort);
        }

        if (mFilterCollection != null) {
            mFilterCollection.setExpand(false);
            mFilterCollectionView.update(mFilterCollection);
        }
    }
}
