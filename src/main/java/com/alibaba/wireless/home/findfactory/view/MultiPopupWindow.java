/*
 * Full-screen-width popup that lists a filter's property groups in a three-column grid, with each
 * group title on a full-width row. update flattens the groups and their values into one model list
 * and copies each value's committed selection into a temporary flag. Taps from the adapter change
 * only these temporary flags until submit. submit copies the flags back, writes the selected and
 * cleared lists into the Filter, records the event, notifies the listener and dismisses. Reset
 * clears the temporary flags and then submits at once.
 */
package com.alibaba.wireless.home.findfactory.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.mro.R;
import com.alibaba.wireless.home.findfactory.adapter.MultiPopupAdapter;
import com.alibaba.wireless.home.findfactory.filter.AbstractModel;
import com.alibaba.wireless.home.findfactory.filter.Filter;
import com.alibaba.wireless.home.findfactory.filter.PropertyGroup;
import com.alibaba.wireless.home.findfactory.filter.PropertyValue;
import com.alibaba.wireless.home.findfactory.framework.OnItemExposeListener;
import com.alibaba.wireless.home.findfactory.framework.RecyclerViewItemExposeManager;
import com.alibaba.wireless.home.findfactory.util.UserTrackUtil;
import com.alibaba.wireless.util.DisplayUtil;
import com.alibaba.wireless.search.aksearch.resultpage.component.sn.view.MultiItemDecoration;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements MultiActionListener itself because the adapter is built with this and reports taps
 * here; the overrides then pass submit, reset and dismiss on to the outer listener.
 */
public class MultiPopupWindow extends PopupWindow implements View.OnClickListener, OnItemExposeListener, MultiActionListener {
    private MultiPopupAdapter mMultiPopupAdapter;
    private RecyclerViewItemExposeManager mRecyclerViewItemExposeManager;

    private RecyclerView mRvList;

    private View mBtnReset;
    private View mBtnSubmit;

    private Filter mFilter;

    /**
     * Titles and values in adapter order, so an adapter position indexes straight into this list
     * for exposure tracking.
     */
    private List<AbstractModel> mAbstractModels;
    /**
     * Holds every value whose temporary flag was set since the last update, including values later
     * cleared, so submit can clear their committed flag as well.
     */
    private List<PropertyValue> mTempSelectedPropertyValues = new ArrayList<>();

    private MultiActionListener mMultiActionListener;

    /**
     * Used as the event name for exposures and, with a _submit suffix, for the submit event.
     */
    private String mViewName;

    public MultiPopupWindow(Context context, MultiActionListener multiActionListener) {
        super(context);

        mMultiActionListener = multiActionListener;

        View view = LayoutInflater.from(context).inflate(R.layout.l_layout_filter_multi_window, null);

        // A tap on the view_bg region closes the popup through the dismiss override, so the
        // listener is still notified.
        view.findViewById(R.id.view_bg).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        setWidth(context.getResources().getDisplayMetrics().widthPixels);

        setContentView(view);
        setFocusable(true);
        setBackgroundDrawable(new ColorDrawable(0));

        initContent(view);
    }

    private void initContent(View view) {
        mMultiPopupAdapter = new MultiPopupAdapter(this);

        mRvList = view.findViewById(R.id.rv_list);
        mRvList.setAdapter(mMultiPopupAdapter);

        // For example, a group with four values takes a title row spanning all three columns, then
        // a row of three values and a row of one.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(view.getContext(), 3);
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                if (mMultiPopupAdapter.getItemViewType(position) == MultiPopupAdapter.VIEW_TYPE_TITLE) {
                    return 3;
                }

                return 1;
            }
        });

        MultiItemDecoration multiItemDecoration = new MultiItemDecoration.Builder()
                .color(Color.WHITE)
                .widthAndHeight(DisplayUtil.dipToPixel(6))
                .build();

        mRvList.addItemDecoration(multiItemDecoration);
        mRvList.setLayoutManager(gridLayoutManager);

        // The manager reports row visibility changes to onItemViewVisible.
        mRecyclerViewItemExposeManager = new RecyclerViewItemExposeManager(mRvList);
        mRecyclerViewItemExposeManager.setRecyclerItemExposeListener(MultiPopupWindow.this);

        mBtnReset = view.findViewById(R.id.btn_reset);
        mBtnReset.setOnClickListener(this);

        mBtnSubmit = view.findViewById(R.id.btn_submit);
        mBtnSubmit.setOnClickListener(this);
    }

    /**
     * A null filter is ignored and the previous content stays. The temporary selection is rebuilt
     * from the committed flags on each call.
     */
    public void update(String viewName, Filter filter) {
        if (filter == null) {
            return;
        }

        mFilter = filter;
        mViewName = viewName;

        if (mFilter.getPropertyGroups() != null) {
            mAbstractModels = new ArrayList<>();

            mTempSelectedPropertyValues.clear();

            for (PropertyGroup propertyGroup : mFilter.getPropertyGroups()) {
                // Groups with no values are left out entirely, title included.
                if (propertyGroup.getValues() != null && propertyGroup.getValues().size() > 0) {
                    mAbstractModels.add(propertyGroup);

                    for (int i = 0; i < propertyGroup.getValues().size(); i++) {
                        PropertyValue propertyValue = propertyGroup.getValues().get(i);

                        // One-based, so the third value of a group gets index 3.
                        propertyValue.setIndexInGroup(i + 1);

                        propertyValue.setSelectedTemp(propertyValue.isSelect());
                        if (propertyValue.isSelectedTemp()) {
                            mTempSelectedPropertyValues.add(propertyValue);
                        }

                        mAbstractModels.add(propertyValue);
                    }
                }
            }

            mMultiPopupAdapter.update(mAbstractModels);

            // Runs right after binding so rows already on screen are recorded without waiting for
            // a scroll.
            mRecyclerViewItemExposeManager.handleCurrentVisibleItems();
        }
    }

    /**
     * Clears the filter's expand flag and informs the listener; in FilterView that listener
     * redraws every header.
     */
    @Override
    public void dismiss() {
        super.dismiss();

        mFilter.setExpand(false);

        if (mMultiActionListener != null) {
            mMultiActionListener.onDismiss();
        }
    }

    /**
     * Tapping a temporarily selected value only clears it. Otherwise any other temporary selection
     * in the same group is cleared first. For example, with x chosen in group A, tapping y clears
     * x, sets y and appends y to the list.
     */
    @Override
    public void onSelected(PropertyValue value) {
        if (value != null) {
            if (value.isSelectedTemp()) {
                value.setSelectedTemp(false);
            } else {
                for (PropertyValue p : mTempSelectedPropertyValues) {
                    if (p.getGroupId().equals(value.getGroupId())) {
                        if (p.isSelectedTemp()) {
                            p.setSelectedTemp(false);
                        }
                    }
                }

                value.setSelectedTemp(true);
                mTempSelectedPropertyValues.add(value);
            }

            // The whole list is bound again so every row shows its current temporary flag.
            if (mAbstractModels != null) {
                mMultiPopupAdapter.update(mAbstractModels);
            }
        }
    }

    @Override
    public void onSubmit() {
        if (mMultiActionListener != null) {
            mMultiActionListener.onSubmit();
        }
    }

    @Override
    public void onReset() {
        if (mMultiActionListener != null) {
            mMultiActionListener.onReset();
        }
    }

    @Override
    public void onDismiss() {
        dismiss();
    }

    /**
     * Reset submits straight away, so the cleared state is committed without pressing submit.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_reset) {
            reset();
            submit();
        } else if (v.getId() == R.id.btn_submit) {
            submit();
        }
    }

    private void reset() {
        for (PropertyValue propertyValue : mTempSelectedPropertyValues) {
            propertyValue.setSelectedTemp(false);
        }

        mMultiPopupAdapter.update(mAbstractModels);
    }

    /**
     * Only values in the temporary list change. Values never chosen since the last update keep
     * their committed flag and appear in neither list given to the filter.
     */
    private void submit() {
        List<PropertyValue> selectedPropertyValues = new ArrayList<>();
        List<PropertyValue> unselectedPropertyValues = new ArrayList<>();

        List<Object> trackList = new ArrayList<>();

        for (PropertyValue propertyValue : mTempSelectedPropertyValues) {
            propertyValue.setSelect(propertyValue.isSelectedTemp());

            if (propertyValue.isSelectedTemp()) {
                selectedPropertyValues.add(propertyValue);

                // The click data of each chosen value is gathered and sent as one JSON array with
                // the submit event.
                trackList.add(propertyValue.getTrackInfo().clickData);
            } else {
                unselectedPropertyValues.add(propertyValue);
            }
        }

        mFilter.setSelectedPropertyValues(selectedPropertyValues);
        mFilter.setUnselectedPropertyValues(unselectedPropertyValues);

        UserTrackUtil.trackClick(mViewName + "_submit", JSONObject.toJSONString(trackList));

        // The listener receives the submit before the popup closes; onDismiss calls dismiss, which
        // sends the dismiss notice.
        onSubmit();

        onDismiss();
    }

    /**
     * The exposed flag lives on the model, so each title or value is recorded at most once for as
     * long as the same model object is shown.
     */
    @Override
    public void onItemViewVisible(RecyclerView recyclerView, boolean isVisible, int position) {
        AbstractModel abstractModel = mAbstractModels.get(position);

        if (isVisible && !abstractModel.isExposed()) {
            abstractModel.setExposed(true);

            UserTrackUtil.trackExpose(mViewName, abstractModel);
        }
    }
}
