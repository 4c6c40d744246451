/*
 * Shows a horizontal bar of filter rows for the search result list and keeps their selection in
 * step with FilterManager for the current tab. setData first restores each value's selected flag
 * from the stored result, then fills the title adapter. Tapping a title either toggles a check row
 * at once or opens the single or multiple popup below the bar; both popups edit SNValue flags and
 * call back here. Every applied change goes through sendResult, which rebuilds the tab's stored
 * map from the rows and asks FilterManager to update the search, followed by a submitClick
 * tracking event.
 */
package com.alibaba.wireless.search.aksearch.resultpage.component.sn.view;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.mro.R;
import com.alibaba.wireless.search.aksearch.resultpage.FilterManager;
import com.alibaba.wireless.search.aksearch.resultpage.component.filter.FilterComponentData;
import com.alibaba.wireless.search.aksearch.resultpage.component.sn.adapter.SNFilterTitleAdapter;
import com.alibaba.wireless.search.aksearch.resultpage.component.sn.model.SNGroup;
import com.alibaba.wireless.search.aksearch.resultpage.component.sn.model.SNRows;
import com.alibaba.wireless.search.aksearch.resultpage.component.sn.model.SNValue;
import com.alibaba.wireless.ut.UTLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

// 搜索结果列表页筛选-smart-new
public class SNFilterView extends FrameLayout {

    /**
     * Colors and backgrounds, passed on to the title adapter and to both popups.
     */
    private SNFilterConfig mSnFilterConfig;
    private RecyclerView snFilterTitleRv; // 展示title
    private SNFilterTitleAdapter snFilterTitleAdapter; // 展示Title 的适配器

    private SNSinglePopupWindow snSingleFilterPopupWindow; // 展示 单选 弹层
    private SNMultiPopupWindow snMultipleFilterPopupWindow;// 展示 复选 弹层
    /**
     * Rows last given to setData; while null, sendResult stores an empty result.
     */
    private List<SNRows> mSnRowsList;
    /**
     * Tracking data added as expo_data to click events when not null.
     */
    private FilterComponentData.TrackInfo mTrackInfo;

    public SNFilterView(@NonNull Context context, SNFilterConfig snFilterConfig) {
        super(context);
        mSnFilterConfig = snFilterConfig;
        init();
    }

    /**
     * Inflates the layout into this view, then builds the title list and creates both popups once;
     * the same popup objects are reused for every tap.
     */
    private void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.ak_fastener_filter,
            this);

        // 当前筛选的底部分割线
        View snFilterTitleBottomLine = findViewById(R.id.fastener_filter_title_bottom_line_ll);
        // Color.parseColor throws IllegalArgumentException if the configured line color is not a
        // parseable color string.
        snFilterTitleBottomLine.setBackgroundColor(Color.parseColor(mSnFilterConfig.getFilterLineColor()));

        // 筛选的展示Title
        snFilterTitleRv = findViewById(R.id.fastener_filter_title_rv);
        initTitle();
        // 初始化 单选 弹层
        initSinglePopupWindow();
        // 初始化 多选 弹层
        initMultiPopupWindow();
    }

    private void initTitle() {
        // The adapter starts empty and is filled by setData through resetData; each title view
        // carries its SNRows as the tag read below.
        snFilterTitleAdapter = new SNFilterTitleAdapter(new ArrayList<SNRows>(), new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v.getTag() instanceof SNRows) {
                    SNRows snRows = (SNRows) v.getTag();
                    // Check rows apply immediately: toggle, rebuild the stored result, then log
                    // the title only when now checked, so unchecking passes an empty name and the
                    // name prop is left out.
                    if (snRows.getType() == SNRows.FILTER_TYPE_CHECK) {
                        // 直接勾选/取消
                        snRows.setChecked(!snRows.isChecked());
                        sendResult();
                        submitClick(snRows.isChecked() ? snRows.getTitle() : "");
                    } else if (snRows.getType() == SNRows.FILTER_TYPE_SINGLE_ROW) {
                        // 弹出单选
                        snRows.setOpen(true);
                        showSinglePopupWindow(snRows);
                    } else if (snRows.getType() == SNRows.FILTER_TYPE_MULTIPLE_GROUP) {
                        // 弹出多选
                        snRows.setOpen(true);
                        showMultiplePopupWindow(snRows);
                    }
                    // Runs for every row type so the title redraws its checked or open state.
                    snFilterTitleAdapter.notifyDataSetChanged();
                }
            }
        }, mSnFilterConfig);
        snFilterTitleRv.setAdapter(snFilterTitleAdapter);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        // Titles scroll sideways in one row.
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        snFilterTitleRv.setLayoutManager(layoutManager);
        snFilterTitleAdapter.notifyDataSetChanged();
    }

    // 初始化 单选 弹层
    private void initSinglePopupWindow() {
        snSingleFilterPopupWindow = new SNSinglePopupWindow(getContext(), mSnFilterConfig, new SNSinglePopupWindow.OnSingleActionListener() {
            @Override
            public void onSelected(SNGroup snGroup) {
                sendResult();
                StringBuilder allIds = new StringBuilder();
                StringBuilder allNames = new StringBuilder();
                boolean hasAppendName = false;
                // Joins selected ids and names with commas and no leading comma: values (1, Red)
                // and (3, Blue) selected give 1,3 and Red,Blue; none selected gives two empty
                // strings.
                for (SNValue snValue : snGroup.getChildren()) {
                    if (snValue.isSelected()) {
                        allIds.append(hasAppendName ? "," : "");
                        allIds.append(snValue.getId());

                        allNames.append(hasAppendName ? "," : "");
                        allNames.append(snValue.getName());

                        hasAppendName = true;
                    }
                }
                // The group title id, not the title name, becomes the prefix of the logged name;
                // see the four-argument submitClick.
                submitClick(snGroup.getTitle().getId(), snGroup.getTitle().getName(), allIds.toString(), allNames.toString());
            }

            @Override
            public void onDismiss() {
                snFilterTitleAdapter.notifyDataSetChanged();
            }
        });

    }

    // 初始化 多选 弹层
    private void initMultiPopupWindow() {
        snMultipleFilterPopupWindow = new SNMultiPopupWindow(getContext(), mSnFilterConfig, new SNMultiPopupWindow.OnMultiActionListener() {
            @Override
            public void onReset() {
            }

            @Override
            public void onSubmit(SNRows snRows) {
                // Same order as the single popup: store the result first, then log.
                sendResult();
                StringBuilder allNames = new StringBuilder();
                // Builds one segment per group that has both a selection and a title, each ending
                // in a slash: Color with Red and Blue plus Size with L gives
                // Color:Red,Blue/Size:L/; with no selection the string is empty and no name is
                // logged.
                for (SNGroup snGroup : snRows.getSnRows()) {
                    StringBuilder names = new StringBuilder();
                    boolean hasAppendName = false;
                    for (SNValue snValue : snGroup.getChildren()) {
                        if (snValue.isSelected()) {
                            names.append(hasAppendName ? "," : "");
                            names.append(snValue.getName());
                            hasAppendName = true;
                        }
                    }
                    if (names.length() == 0 || snGroup.getTitle() == null) {
                        continue;
                    }
                    names.insert(0, snGroup.getTitle().getName() + ":");
                    allNames.append(names);
                    allNames.append("/");
                }
                submitClick(allNames.toString());
            }

            @Override
            public void onDismiss() {
                snFilterTitleAdapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * Both popups drop down under the title bar, and the row is handed to the popup after it is
     * shown.
     */
    private void showSinglePopupWindow(SNRows snRows) {
        if (snSingleFilterPopupWindow != null) {
            snSingleFilterPopupWindow.showAsDropDown(snFilterTitleRv);
            snSingleFilterPopupWindow.setData(snRows);
        }
    }

    private void showMultiplePopupWindow(SNRows snRows) {
        if (snMultipleFilterPopupWindow != null) {
            snMultipleFilterPopupWindow.showAsDropDown(snFilterTitleRv);
            snMultipleFilterPopupWindow.setData(snRows);
        }
    }

    /**
     * Restores selection state from the tab's stored result before the titles are shown, so a
     * reopened page shows earlier choices.
     */
    public void setData(List<SNRows> snRowsList, FilterComponentData.TrackInfo trackInfo) {
        mSnRowsList = snRowsList;
        mTrackInfo = trackInfo;
        String module = FilterManager.getInstance().getTabCode();
        // 初始化已选择的数据状态
        HashMap<String, Set<String>> existing = FilterManager.getInstance().getSNFilterResult(module);
        StringBuilder allNames = new StringBuilder();
        for (SNRows snRows : this.mSnRowsList) {
            allNames.append(snRows.getTitle());
            allNames.append("/");
            for (SNGroup snGroup : snRows.getSnRows()) {
                String type = snGroup.getType();
                // A group with no stored entry is fully cleared, so flags left over from an
                // earlier setData do not survive.
                if (existing.containsKey(type)) {
                    // 筛选项有值，循环遍历设置选中状态
                    Set<String> set = existing.get(type);
                    for (SNValue sg : snGroup.getChildren()) {
                        // 城市、省份、产地按名称匹配，其余按id匹配
                        if ("city".equals(type) || "province".equals(type) || "super_origin".equals(type)) {
                            sg.setSelected(set.contains(sg.getName()));
                        } else {
                            sg.setSelected(set.contains(sg.getId()));
                        }
                    }
                } else {
                    // 筛选项没值，重置全部选中状态
                    for (SNValue sg : snGroup.getChildren()) {
                        sg.setSelected(false);
                    }
                }
            }
        }

        // Titles are refreshed only after all flags are set, so the first draw already reflects
        // the restored state.
        snFilterTitleAdapter.resetData(snRowsList);
    }

    // 发送结果
    private void sendResult() {
        // Merges every group's selected set into one map keyed by group type; empty sets are
        // skipped, so a type with nothing selected has no key at all.
        HashMap<String, Set<String>> result = new HashMap<String, Set<String>>();
        if (this.mSnRowsList != null) {
            for (SNRows snRows : this.mSnRowsList) {
                for (SNGroup snGroup : snRows.getSnRows()) {
                    String type = snGroup.getType();
                    // The feature group is stored under featurePair.
                    if ("feature".equals(type)) {
                        type = "featurePair";
                    }
                    Set<String> resultSet = snGroup.getResult();
                    if (resultSet.isEmpty()) {
                        continue;
                    }
                    if (result.containsKey(type)) {
                        // A later group of the same type adds into the set the first group put in.
                        result.get(type).addAll(resultSet);
                    } else {
                        result.put(type, resultSet);
                    }
                }
            }
        }
        String module = FilterManager.getInstance().getTabCode();
        HashMap<String, Set<String>> existing = FilterManager.getInstance().getSNFilterResult(module);
        // The tab's map is emptied and refilled in place rather than replaced; when FilterManager
        // returns null, nothing is stored.
        if (existing != null) {
            existing.clear();
            existing.putAll(result);
        }
        // Called with an empty parameter map after the stored result has been updated.
        FilterManager.getInstance().updateSearchParam(module, new HashMap<String, String>(0));
    }

    /**
     * Logs a filter click event for the check row and multi popup paths.
     */
    private void submitClick(String submitFilterName) {
        String tabCode = FilterManager.getInstance().getTabCode();
        FilterManager.FilterModel FilterModel = FilterManager.getInstance().getFilterModel(tabCode);
        HashMap<String, Set<String>> selectMap = FilterManager.getInstance().getSNFilterResult(tabCode);
        // Stored ids under filtId are joined with a semicolon after each one, e.g. {7, 9} gives
        // 7;9; in set iteration order; with none, the filters prop is left out.
        Set<String> featureSet = selectMap.get("filtId");
        StringBuilder ids = new StringBuilder();
        if (featureSet != null) {
            for (String s : featureSet) {
                ids.append(s);
                ids.append(";");
            }
        }
        HashMap<String, String> props = new HashMap<String, String>(4);
        props.put("isPV", "true");
        props.put("selected", "true");
        if (!TextUtils.isEmpty(submitFilterName)) {
            props.put("name", submitFilterName);
        }
        // Requires a filter model for the current tab, since its keywords are read without a null
        // check.
        props.put("se_keyword", FilterModel.keywords);
        if (mTrackInfo != null) {
            props.put("expo_data", mTrackInfo.expoData);
        }
        if (ids.length() > 0) {
            props.put("filters", ids.toString());
        }
        UTLog.pageButtonClickExt("filter", props);
    }

    /**
     * Used by the single popup: title receives the group title id and top_value the comma-joined
     * names, so title brand with A,B logs name and clickItem brand:A,B and clickItemID the ids;
     * when nothing is selected only the base props are sent.
     */
    private void submitClick(String title, String name, String value, String top_value) {
        String tabCode = FilterManager.getInstance().getTabCode();
        FilterManager.FilterModel FilterModel = FilterManager.getInstance().getFilterModel(tabCode);
        HashMap<String, String> props = new HashMap<String, String>(8);
        props.put("isPV", "true");
        props.put("selected", "true");
        if (!TextUtils.isEmpty(top_value)) {
            props.put("name", title + ":" + top_value);
            props.put("clickItemID", value);
            props.put("clickItem", title + ":" + top_value);
        }
        props.put("se_keyword", FilterModel.keywords);
        if (mTrackInfo != null) {
            props.put("expo_data", mTrackInfo.expoData);
        }
        UTLog.pageButtonClickExt("filter", props);
    }

}
