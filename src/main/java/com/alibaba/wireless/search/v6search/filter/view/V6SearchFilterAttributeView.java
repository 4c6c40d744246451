/*
 * Shows one filter attribute group as a tappable header above a grid of tag chips, with a "more"
 * view that expands or collapses the grid. setData binds the group and builds the grid adapter.
 * The adapter's click listener keeps at most one tag selected and logs a click event. It also
 * mirrors every selection change into two shared maps, one of selected ids and one of unselected
 * ids, keyed by group type, which the caller supplies through setFilterResultMap. Callers read the
 * chosen ids and names back through getSelectAttrs and getSelectAttrNames.
 */
package com.alibaba.wireless.search.v6search.filter.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.alibaba.mro.R;
import com.alibaba.wireless.cybertron.component.list.paging.PagingUtils;
import com.alibaba.wireless.search.aksearch.inputpage.model.TrackInfoModel;
import com.alibaba.wireless.search.v6search.adapter.V6SearchFilterAttribeGridAdapter;
import com.alibaba.wireless.search.v6search.filter.model.SearchFilterAttributeGroupModel;
import com.alibaba.wireless.search.v6search.filter.model.SearchFilterTagModel;
import com.alibaba.wireless.ut.UTLog;
import com.alibaba.wireless.util.DisplayUtil;
import com.taobao.uikit.component.GridLayout;
import com.taobao.uikit.component.listener.OnItemClickListener;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Filter的属性的view
 */
public class V6SearchFilterAttributeView extends LinearLayout implements View.OnClickListener {

    public static final String TYPE_CATFLAT = "catflat";
    public static final String TYPE_FEATURE = "feature";
    public static final String TYPE_PRICE = "feature_price";
    /**
     * 属性类别
     */
    private TextView headTV = null;
    private View headContainer = null;
    /**
     * 属性部分的容器
     */
    private GridLayout attributeLayout = null;
    /**
     * Created anew by each setData call; null until then, so setExposed and the getters depend on
     * setData having run.
     */
    private V6SearchFilterAttribeGridAdapter adapter;
    /**
     * 是否是展开状态的("更多"按钮的状态)
     */
    private boolean isExposed;
    /**
     * 更多的view
     */
    private View moreView;
    private SearchFilterAttributeGroupModel attributeGroupModel;

    /**
     * Shared with the caller, not owned here; while either map is null, selection changes are not
     * recorded.
     */
    private HashMap<String, Set<String>> snFilterResult;
    private HashMap<String, Set<String>> snFilterUnselectedMap;

    // 属性组的type
    private String type;
    // 标题
    private String title;

    public V6SearchFilterAttributeView(Context context) {
        super(context);
        initView(context);
    }

    public V6SearchFilterAttributeView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context) {
        final LayoutInflater inflater = LayoutInflater.from(context);
        inflater.inflate(R.layout.v6_search_filter_attribute_layout, this);
        headContainer = findViewById(R.id.search_filter_attribute_header);
        headContainer.setOnClickListener(this);
        headTV = (TextView) findViewById(R.id.search_filter_attribute_head_tv);
        attributeLayout = (GridLayout) findViewById(R.id.search_filter_attribute_grid_view);
        attributeLayout.setRowNum(3);
        attributeLayout.setHorizontalSpace(DisplayUtil.dipToPixel(10f));
        attributeLayout.setVerticalSpace(DisplayUtil.dipToPixel(10f));
        moreView = findViewById(R.id.search_filter_attribute_more);
    }

    public void setData(SearchFilterAttributeGroupModel attributeGroupModel) {
        this.setData(attributeGroupModel, null);
    }

    /**
     * trackInfoModel may be null, and then the click log simply omits "clickData".
     */
    public void setData(final SearchFilterAttributeGroupModel attributeGroupModel, final TrackInfoModel trackInfoModel) {
        this.attributeGroupModel = attributeGroupModel;
        headTV.setText(attributeGroupModel.getTitle());
        final List<SearchFilterTagModel> tagModelList = attributeGroupModel.getSearchFilterModels();

        type = attributeGroupModel.getType();
        title = attributeGroupModel.getTitle();

        adapter = new V6SearchFilterAttribeGridAdapter(tagModelList);
        adapter.setOnItemClickListener(new OnItemClickListener<SearchFilterTagModel>() {
            @Override
            public void onClick(View v, final SearchFilterTagModel data) {
                // Tapping a selected tag clears it; tapping an unselected tag selects it and
                // clears every other tag in the group. For tags A, B and C with A selected,
                // tapping B leaves only B selected and records A and C as unselected.
                if (data != null) {
                    if (data.isSelected()) {
                        data.setSelected(false);
                        changeSNFilterResult(data);
                    } else {
                        data.setSelected(true);
                        changeSNFilterResult(data);
                        // 单选，取消其它的选中
                        for (SearchFilterTagModel model : tagModelList) {
                            if (model != data) {
                                model.setSelected(false);
                                changeSNFilterResult(model);
                            }
                        }
                    }

                    HashMap<String, String> param = new HashMap<String, String>();
                    if (data.isSelected()) {
                        param.put("selected", "YES");
                    } else {
                        param.put("selected", "NO");
                    }
                    param.put("name", data.getName());
                    param.put("clickItem", data.getId());
                    // Logged as "title:name", for example "Color:Red" for tag Red in group Color.
                    param.put("clickItemID", attributeGroupModel.getTitle() + ":" + data.getName());

                    if (trackInfoModel != null) {
                        param.put("clickData", trackInfoModel.getClickInfo());
                    }
                    param.put("pageId", PagingUtils.pageLifecycleId);
                    UTLog.pageButtonClickExt("search_filtarea_click", param);

                    // Refreshes every chip, because the single-choice loop may have changed tags
                    // other than the one tapped.
                    adapter.notifyDataSetChanged();
                }

            }
        });

        attributeLayout.setAdapter(adapter);
        adapter.notifyDataSetChanged();
    }

    public SearchFilterAttributeGroupModel getData() {
        return attributeGroupModel;
    }


    /**
     * 记录结果
     */
    public void setFilterResultMap(HashMap<String, Set<String>> snFilterResult,
                                   HashMap<String, Set<String>> snFilterUnselectedMap) {
        this.snFilterResult = snFilterResult;
        this.snFilterUnselectedMap = snFilterUnselectedMap;
    }

    /**
     * Requires setData to have run first, since it switches the adapter between its long and short
     * list.
     */
    public void setExposed(boolean exposed) {
        if (exposed) {
            moreView.setSelected(true);
            adapter.setLongList();
            attributeLayout.setVisibility(View.VISIBLE);
        } else {
            moreView.setSelected(false);
            adapter.setShortList();
            attributeLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View view) {
        if (R.id.search_filter_attribute_header == view.getId()) {
            // isExposed starts false, so the first header tap expands the list and the next one
            // collapses it.
            if (isExposed) {
                setExposed(false);
                isExposed = false;
            } else {
                setExposed(true);
                isExposed = true;
            }
        }
    }

    /**
     * 获取当前选中的属性ID
     */
    public String getSelectAttrs() {
        // Returns an empty string before setData has created the adapter.
        return adapter != null ? adapter.getInnerFiltIds() : "";
    }

    /**
     * 获取当前选中的属性的名字
     */
    public String getSelectAttrNames() {
        return adapter != null ? adapter.getInnerFilterNames() : "";
    }

    public String getType() {
        return type;
    }

    public String getTitle() {
        return title;
    }

    // 改变SN的过滤结果
    private void changeSNFilterResult(SearchFilterTagModel searchFilterTagModel) {
        // Stays inert until setFilterResultMap has supplied both maps.
        if (snFilterResult == null || snFilterUnselectedMap == null) {
            return;
        }

        String type = this.type;
        String id = searchFilterTagModel.getId();
        // Feature groups are recorded under the key "featurePair" instead of their own type; every
        // other group uses its type, such as "catflat".
        if (TYPE_FEATURE.equals(this.type)) {
            type = "featurePair";
        }

        // Creates missing sets on demand, so the first change for a type adds an empty set for it
        // to each map.
        Set<String> selectedIds = snFilterResult.get(type);
        // 不存在则添加
        if (selectedIds == null) {
            selectedIds = new HashSet<>();
            snFilterResult.put(type, selectedIds);
        }

        Set<String> unSelectedIds = snFilterUnselectedMap.get(type);
        if (unSelectedIds == null) {
            unSelectedIds = new HashSet<>();
            snFilterUnselectedMap.put(type, unSelectedIds);
        }
        // Selecting moves the id from the unselected to the selected set; deselecting moves it back.
        if (searchFilterTagModel.isSelected()) {

            selectedIds.add(id);
            unSelectedIds.remove(id);
        } else {
            selectedIds.remove(id);
            unSelectedIds.add(id);
        }
    }

}
