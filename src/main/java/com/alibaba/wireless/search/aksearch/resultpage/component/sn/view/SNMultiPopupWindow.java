/*
 * Shows every group of one filter row in a dropdown grid: a full-width title item for each group
 * followed by its values four to a line. The grid works on items made by each value's copy(),
 * tagged with group and position; taps change only those items, with single-choice groups keeping
 * one value and city and province clearing each other. Pressing sure writes the chosen items back
 * onto the row's own values by id and name, calls onSubmit and closes; reset clears the grid items
 * only. Every dismiss clears the row's open flag and calls onDismiss.
 */
package com.alibaba.wireless.search.aksearch.resultpage.component.sn.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.mro.R;
import com.alibaba.wireless.search.aksearch.resultpage.component.sn.adapter.SNMultiPopupWindowAdapter;
import com.alibaba.wireless.search.aksearch.resultpage.component.sn.model.SNFilterPopupWindowItem;
import com.alibaba.wireless.search.aksearch.resultpage.component.sn.model.SNGroup;
import com.alibaba.wireless.search.aksearch.resultpage.component.sn.model.SNRows;
import com.alibaba.wireless.search.aksearch.resultpage.component.sn.model.SNTitle;
import com.alibaba.wireless.search.aksearch.resultpage.component.sn.model.SNValue;
import com.alibaba.wireless.util.DisplayUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

// 复选
public class SNMultiPopupWindow extends PopupWindow {

    // 上下文
    private Context mContext;
    private SNFilterConfig mSnFilterConfig;
    private RecyclerView popRecyclerView; // 展示内容的rv

    // 重置和确定
    private TextView resetTv;
    private TextView sureTv;

    /**
     * Receives reset, submit and dismiss; it may be null, and each call is guarded.
     */
    private OnMultiActionListener mOnMultiActionListener;
    // 适配器
    private SNMultiPopupWindowAdapter adapter;

    // 展示的数据源
    private List<SNFilterPopupWindowItem> mCurrentSnFilterItems = new ArrayList<>();
    // 原始数据源
    private SNRows mOriginSnRows;
    // 组类型和组位置的对应表
    private Map<String, Integer> mGroupIndexMap = new HashMap<>();

    public SNMultiPopupWindow(Context context, SNFilterConfig snFilterConfig, OnMultiActionListener onMultiActionListener) {
        super(context);

        mContext = context;
        mSnFilterConfig = snFilterConfig;
        mOnMultiActionListener = onMultiActionListener;
        //加载布局文件
        View contentView = LayoutInflater.from(context).inflate(
            R.layout.ak_popupwindow_filter_multi, null);

        popRecyclerView = contentView.findViewById(R.id.popup_window_fastener_filter_rv);
        // 初始化展示内容的rv
        initRv();
        // 重置
        resetTv = contentView.findViewById(R.id.popup_window_fastener_filter_reset_tv);
        resetTv.setTextColor(Color.parseColor(mSnFilterConfig.getFilterPopResetBtnTxtColor()));
        resetTv.setBackgroundResource(mSnFilterConfig.getFilterPopResetBtnBg());
        resetTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                reset();
                if (mOnMultiActionListener != null) {
                    mOnMultiActionListener.onReset();
                }
            }
        });
        // 确定
        sureTv = contentView.findViewById(R.id.popup_window_fastener_filter_sure_tv);
        sureTv.setTextColor(Color.parseColor(mSnFilterConfig.getFilterPopSureBtnTxtColor()));
        sureTv.setBackgroundResource(mSnFilterConfig.getFilterPopSureBtnBg());
        sureTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();
                dismiss();
            }
        });
        // 背景 点击事件
        contentView.findViewById(R.id.popup_window_fastener_filter_bg).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the background view closes the popup without submitting.
                dismiss();
            }
        });

        //设置弹层宽高和View
        this.setWidth(context.getResources().getDisplayMetrics().widthPixels);
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        this.setContentView(contentView);
        //设置弹层可获取焦点
        this.setFocusable(true);

        //设置弹层的背景
        this.setBackgroundDrawable(new ColorDrawable(0));
    }

    private void initRv() {
        // 实例化适配器
        adapter = new SNMultiPopupWindowAdapter(new ArrayList<SNFilterPopupWindowItem>(),
            new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (v.getTag() instanceof SNValue) {
                        SNValue snValue = (SNValue) v.getTag();
                        // The tap toggles first; singleChoice may then override the flags of its
                        // group.
                        snValue.setSelected(!snValue.isSelected());
                        singleChoice(snValue);
                        adapter.notifyDataSetChanged();
                    }
                }
            }, mSnFilterConfig);

        // 布局管理器
        final GridLayoutManager gm = new GridLayoutManager(mContext, 4);
        gm.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                int viewType = adapter.getItemViewType(position);
                if (viewType == SNMultiPopupWindowAdapter.TYPE_TITLE_ITEM) {
                    return 4;
                } else {
                    return 1;
                }
            }
        });

        // item 间距
        MultiItemDecoration itemDecoration = new MultiItemDecoration.Builder().color(Color.WHITE).widthAndHeight(DisplayUtil.dipToPixel(6)).build();
        popRecyclerView.addItemDecoration(itemDecoration);
        // 设置 布局管理器 和 适配器
        popRecyclerView.setLayoutManager(gm);
        popRecyclerView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
    }

    // 单选组内只保留当前点击项，城市与省份互斥
    private void singleChoice(SNValue clickData) {
        if (clickData.getGroupId() < mOriginSnRows.getSnRows().size()) {
            SNGroup sg = mOriginSnRows.getSnRows().get(clickData.getGroupId());
            if (sg != null && sg.isSingleChoice()) {
                Integer skipGroupIndex = null;
                if ("city".equals(sg.getType())) {
                    // The map value is null if the rows hold a city group but no province group,
                    // and likewise for the reverse.
                    skipGroupIndex = mGroupIndexMap.get("province");
                } else if ("province".equals(sg.getType())) {
                    skipGroupIndex = mGroupIndexMap.get("city");
                }
                for (SNFilterPopupWindowItem item : mCurrentSnFilterItems) {
                    if (item instanceof SNValue) {
                        SNValue value = (SNValue) item;
                        if (value.getGroupId() == clickData.getGroupId()) {
                            value.setSelected(
                                (!TextUtils.isEmpty(value.getId()) && value.getId().equals(
                                    clickData.getId()))
                                    || (!TextUtils.isEmpty(value.getName()) && value.getName().equals(
                                    clickData.getName())));
                        }
                        if (skipGroupIndex != null && value.getGroupId() == skipGroupIndex) {
                            value.setSelected(false);
                        }
                    }
                }
            }
        }
    }

    // 重置
    private void reset() {
        for (SNFilterPopupWindowItem item : mCurrentSnFilterItems) {
            if (item instanceof SNValue) {
                SNValue value = (SNValue) item;
                value.setSelected(false);
            }
        }
        adapter.notifyDataSetChanged();
    }

    private void submit() {
        Set<String> snValueSet = new HashSet<>();
        for (SNFilterPopupWindowItem item : mCurrentSnFilterItems) {
            if (item instanceof SNValue) {
                SNValue value = (SNValue) item;
                if (value.isSelected()) {
                    // The key is id followed by name, e.g. id 12 and name Red give 12Red; a null
                    // part is joined as the text null.
                    snValueSet.add(value.getId() + value.getName());
                }
            }
        }
        // Each value in the row is set from that key set, so earlier selections not chosen here
        // are cleared.
        if (mOriginSnRows != null && mOriginSnRows.getSnRows() != null) {
            for (SNGroup group : mOriginSnRows.getSnRows()) {
                for (SNValue snValue : group.getChildren()) {
                    snValue.setSelected(snValueSet.contains(snValue.getId() + snValue.getName()));
                }
            }
        }
        if (mOnMultiActionListener != null) {
            mOnMultiActionListener.onSubmit(mOriginSnRows);
        }
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // Requires setData to have run, since the row is read without a null check.
        mOriginSnRows.setOpen(false);
        if (mOnMultiActionListener != null) {
            mOnMultiActionListener.onDismiss();
        }
    }

    /**
     * Rebuilds the grid from the row each time the popup opens; a null row or group list leaves
     * the grid empty.
     */
    public void setData(SNRows snRows) {
        mOriginSnRows = snRows;
        // 清除上次的数据
        mCurrentSnFilterItems.clear();
        if (snRows != null && snRows.getSnRows() != null) {
            for (int i = 0; i < snRows.getSnRows().size(); i++) {
                SNGroup snGroup = snRows.getSnRows().get(i);
                SNTitle snTitle = new SNTitle();
                if (snGroup.getTitle() != null) {
                    snTitle.setTitle(snGroup.getTitle().getName());
                }
                // Records this group's index under its type for the city and province rule.
                mGroupIndexMap.put(snGroup.getType(), i);
                // 加入title
                mCurrentSnFilterItems.add(snTitle);
                for (int j = 0; j < snGroup.getChildren().size(); j++) {
                    // The group id is the group's position in the row, which singleChoice uses to
                    // find the group again; the index in group is its position among the children.
                    SNValue value = snGroup.getChildren().get(j).copy();
                    value.setIndexInGroup(j);
                    value.setGroupId(i);
                    mCurrentSnFilterItems.add(value);
                }
            }
        }
        adapter.resetData(mCurrentSnFilterItems);
    }

    /**
     * Implemented by the filter bar; onReset is called after the grid has been cleared.
     */
    interface OnMultiActionListener {
        void onReset();

        void onSubmit(SNRows snRows);

        void onDismiss();
    }

}
