/*
 * Shows the "feature" filter groups returned for a search as one multi-select list per group, and
 * returns the user's choices to the calling activity. onCreate binds the views, reads the keyword,
 * type, category and any earlier label selections from the intent, then calls requestData. The
 * response callback turns each "feature" row into a group, and refreshChildViews builds one
 * TreeLikeListView per group, preselecting the labels held in featureLableMap. The select and
 * deselect callbacks keep featureLableMap and featureValueMap in step, keyed by group title.
 * Confirm flattens both maps into result extras and finishes; cancel clears both maps and redraws.
 */
package com.alibaba.wireless.search.v5search;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.mro.R;
import com.alibaba.wireless.locate.LocateInfo;
import com.alibaba.wireless.locate.LocateManager;
import com.alibaba.wireless.search.request.SearchRequestApi;
import com.alibaba.wireless.search.request.search.Mtop1688SmartNavigationServiceGetStatisticsDataResponseData;
import com.alibaba.wireless.search.request.search.Mtop1688SmartNavigationServiceGetStatisticsDataResponseDataResult;
import com.alibaba.wireless.search.request.search.SearchStatisticsModel;
import com.alibaba.wireless.search.v5search.view.V5SearchWormHoleView;
import com.alibaba.wireless.search.widget.treelikelistview.TreeLikeListView;
import com.alibaba.wireless.search.widget.treelikelistview.TreeLikeListViewAdapter;
import com.alibaba.wireless.search.widget.treelikelistview.TreeLikeListViewItemData;
import com.alibaba.wireless.util.DisplayUtil;
import com.alibaba.wireless.util.PhoneInfo;
import com.alibaba.wireless.util.V5RequestListener;
import com.alibaba.wireless.widget.layout.AlibabaTitleBarView;
import com.alibaba.wireless.widget.layout.NoNetNoDataLoadData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class SearchFilterFeatureActivity extends SearchBaseActivity implements View.OnClickListener,
        V5SearchWormHoleView.OnWormHoleClickLinstener {

    /**
     * Intent extra keys, used both for reading the caller's input in init and for writing the
     * result in handler.
     */
    public static final String SEARCH_FILTER_FEATURE_LABLE_KEY = "SEARCH_FILTER_FEATURE_LABLE_KEY";
    public static final String SEARCH_FILTER_CATEGORY_VALUE_KEY = "SEARCH_FILTER_CATEGORY_VALUE_KEY";
    public static final String SEARCH_FILTER_FEATURE_VALUE_KEY = "SEARCH_FILTER_FEATURE_VALUE_KEY";
    public static final String SEARCH_FILTER_CATEGORY_LABLE_KEY = "SEARCH_FILTER_CATEGORY_LABLE_KEY";
    /**
     * Result code that handler passes to setResult with the chosen labels and values.
     */
    public static final int SEARCH_FILTER_FEATURE_RESULT_CODE = 0x102;

    private String key = null;
    private int type = -1;
    private String categoryValue = "";
    /**
     * Group title to its selected labels, each followed by a comma, e.g. "Color" -> "red,blue,".
     * init seeds it from the intent, and refreshChildViews reads it to preselect rows.
     */
    private HashMap<String, StringBuilder> featureLableMap = new HashMap<String, StringBuilder>();
    /**
     * Group title to its selected value ids, each followed by a comma, e.g. "Color" -> "11,12,".
     * init does not seed it, so it only holds choices made on this screen.
     */
    private HashMap<String, StringBuilder> featureValueMap = new HashMap<String, StringBuilder>();
    private LinearLayout featureLayoutCan = null;
    private TreeLikeListView featureTreeLikeListView = null;
    private NoNetNoDataLoadData container = null;
    private LinearLayout footerBar;
    private TextView confirmTV;
    private TextView cancleTV;
    private String verticalProductFlag;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        AlibabaTitleBarView titleBarView = (AlibabaTitleBarView) findViewById(R.id.v6_search_title_view);
        titleBarView.setVisibility(View.VISIBLE);
        titleBarView.setTitleType(1);
        titleBarView.setTitle("筛选/属性");

        container = (NoNetNoDataLoadData) findViewById(R.id.v5_search_filter_feature_can1);
        container.setOnNoDataRetryBtnClick(this);
        container.setOnNoNetRetryBtnClick(this);

        featureLayoutCan = (LinearLayout) findViewById(R.id.v5_search_filter_feature_can2);
        footerBar = (LinearLayout) findViewById(R.id.footer_bar);
        confirmTV = (TextView) findViewById(R.id.v5_search_result_filter_confirm);
        cancleTV = (TextView) findViewById(R.id.v5_search_result_filter_cancle);

        confirmTV.setOnClickListener(this);
        cancleTV.setOnClickListener(this);

        // init must run before requestData, because the request uses the key, type and
        // categoryValue that init reads.
        init(getIntent());
        requestData();
    }

    @Override
    protected int createContentView() {
        return R.layout.v5_search_filter_feature_layout;
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // This re-reads the intent but sends no new request. Labels from the new intent are added
        // on top of existing map entries.
        init(intent);
    }

    @Override
    public void handler(View v) {
        // Flattens both maps into result extras. For example, labels {"Color": "red,blue,"} become
        // "Color=red,blue,;" and values {"Color": "11,12,"} become "11,12,;". Titles with empty
        // selections are skipped, and group order follows HashMap iteration.
        StringBuilder lableBuilder = new StringBuilder();
        Intent intent = new Intent();

        for (String title : featureLableMap.keySet()) {
            StringBuilder featureLables = featureLableMap.get(title);
            if (featureLables != null && featureLables.length() > 0) {
                lableBuilder.append(title);
                lableBuilder.append("=");
                lableBuilder.append(featureLables);
                lableBuilder.append(";");
            }
        }
        intent.putExtra(SEARCH_FILTER_FEATURE_LABLE_KEY, lableBuilder.toString());

        // The builder is reused for the value string, so it is cleared first so the label text is
        // not carried over.
        lableBuilder.setLength(0);
        for (StringBuilder featureLables : featureValueMap.values()) {
            if (featureLables != null && featureLables.length() > 0) {
                lableBuilder.append(featureLables);
                lableBuilder.append(";");
            }
        }
        intent.putExtra(SEARCH_FILTER_FEATURE_VALUE_KEY, lableBuilder.toString());

        setResult(SEARCH_FILTER_FEATURE_RESULT_CODE, intent);
        finish();

    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.v5_search_result_filter_confirm) {
            handler(v);
        } else if (id == R.id.v5_search_result_filter_cancle) {
            // Clearing both maps makes refreshChildViews preselect the "不限" row in every group,
            // because no title has stored labels any more.
            featureLableMap.clear();
            featureValueMap.clear();
            this.refreshChildViews(featureListData);
        } else if (id == R.id.v5_try_btn_nodata || id == R.id.v5_try_btn_nonet) {
            // The retry buttons of the no-data and no-network views were wired to this listener in
            // onCreate.
            this.requestData();
        }
    }

    private void init(Intent data) {
        this.key = data.getStringExtra("key");
        // The "type" extra must be a numeric string: Integer.valueOf throws on null or on
        // non-numeric text.
        this.type = Integer.valueOf(data.getStringExtra("type"));
        this.categoryValue = data.getStringExtra(SEARCH_FILTER_CATEGORY_VALUE_KEY);

        // Parses "title=labels;" pairs, the format that handler writes. For example,
        // "Color=red,;Size=L,;" gives Color -> "red," and Size -> "L,". A piece without "=", or
        // with nothing after it, is skipped.
        String featureLable = data.getStringExtra(SEARCH_FILTER_FEATURE_LABLE_KEY);
        if (!TextUtils.isEmpty(featureLable)) {
            String[] features = featureLable.split(";");
            for (String feature : features) {
                String[] featureValues = feature.split("=");
                if (featureValues != null && featureValues.length > 1) {
                    featureLableMap.put(featureValues[0], new StringBuilder(featureValues[1]));
                }
            }
        }

    }

    public void requestData() {


        if (PhoneInfo.checkNetWork(this)) {
            container.showLoadingView();
            footerBar.setVisibility(View.GONE);
            // An empty category sends -1. Otherwise categoryValue must parse as a long, or
            // Long.valueOf throws.
            long categoryId = TextUtils.isEmpty(categoryValue) ? -1
                    : Long.valueOf(categoryValue);
            // Types 0 and 1 send the keyword and category. Types 2 and 3 also send the last known
            // city and coordinates. Any other type sends no request, so the loading view shown
            // above stays on screen.
            switch (type) {
                case 0:
                case 1: {
                    SearchRequestApi.requestSearchCategory(
                            key,
                            categoryId,
                            null,
                            verticalProductFlag, callBack);
                    break;
                }
                case 2:
                case 3: {
                    LocateInfo locateInfo = LocateManager.getLastLocation();
                    SearchRequestApi.requestSearchCategory(
                            key,
                            categoryId,
                            null,
                            locateInfo.getCity(),
                            "100",
                            locateInfo.getLatitude(),
                            locateInfo.getLongtitude(),
                            callBack);
                    break;
                }
                default: {
                    // do nothing
                }
            }

        } else {
            // Without a network the footer is hidden and the no-network view is shown; its retry
            // button calls requestData again.
            footerBar.setVisibility(View.GONE);
            container.showNoNetView();
        }

    }

    /**
     * Rebuilds one inflated TreeLikeListView per group from listData. Each list is multi-select
     * and does not close itself after a pick. With an empty list the container is only hidden, and
     * its old child views are not removed.
     */
    private void refreshChildViews(ArrayList<TreeLikeListViewItemData> listData) {
        if (listData.size() > 0) {
            featureLayoutCan.removeAllViews();
            featureLayoutCan.setVisibility(View.VISIBLE);
            for (TreeLikeListViewItemData itemData : listData) {
                View viewTemp = mInflater.inflate(R.layout.tree_like_list_view_layout_with_background,
                        null);
                TreeLikeListViewAdapter adapter = new TreeLikeListViewAdapter(
                        SearchFilterFeatureActivity.this.mActivity);
                adapter.setData((ArrayList<TreeLikeListViewItemData>) itemData.getData());
                TreeLikeListView treeLikeListView = (TreeLikeListView) viewTemp
                        .findViewById(R.id.tree_like_list_view);
                treeLikeListView.setTitleTxt(itemData.getName());
                treeLikeListView.setOnItemSelectChangeListener(featureChangeListener);
                treeLikeListView.setMutilSelect(true);
                treeLikeListView.setAutoClose(false);

                // 设置选中的条目
                StringBuilder lableValue = featureLableMap.get(itemData.getName());
                if (lableValue != null) {
                    String[] lableValues = lableValue.toString().split(",");
                    for (String value : lableValues) {
                        treeLikeListView.addDefSelectStr(value);
                    }
                } else {
                    treeLikeListView.addDefSelectStr("不限");
                }

                treeLikeListView.setAdapter(adapter);
                LinearLayout.LayoutParams lpTemp = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT);
                lpTemp.setMargins(0, DisplayUtil.dipToPixel(15), 0, 0);
                featureLayoutCan.addView(viewTemp, lpTemp);
            }
        } else {
            featureLayoutCan.setVisibility(View.GONE);

        }
    }

    /**
     * Receives selection changes from every group list. The group's title text is the key into
     * both maps, so group titles must be unique.
     */
    private TreeLikeListView.OnItemSelectChangeListener featureChangeListener = new TreeLikeListView.OnItemSelectChangeListener() {

        @Override
        public void onItemSelect(Object obj, TreeLikeListView view, TreeLikeListView titleView) {
            TreeLikeListViewItemData itemData = (TreeLikeListViewItemData) obj;
            // The item's data is its value id. The "不限" row carries null data.
            String tempValue = (String) itemData.getData();
            String tempLable = itemData.getName();

            String key = titleView.getTitleTxt();

            StringBuilder featureLables = featureLableMap.get(key);
            StringBuilder featureValues = featureValueMap.get(key);

            if (featureLables == null) {
                featureLables = new StringBuilder();
            }

            if (featureValues == null) {
                featureValues = new StringBuilder();
            }

            // 增加选中的lable
            if (!TextUtils.isEmpty(tempValue)) {
                // A label is appended only if the stored label string does not already contain it
                // as a substring.
                if (!featureLables.toString().contains(tempLable)) {
                    featureLables.append(tempLable).append(",");
                    featureLableMap.put(key, featureLables);

                }

                // Values are matched as whole comma-bounded tokens. For example, with "11,12," and
                // a new value "1", ",11,12," does not contain ",1,", so the result is "11,12,1,".
                if (!("," + featureValues.toString()).contains("," + tempValue + ",")) {
                    featureValues.append(tempValue).append(",");
                    featureValueMap.put(key, featureValues);
                }
            }

        }

        @Override
        public void onItemDisSelect(Object obj, TreeLikeListView view, TreeLikeListView titleView) {
            TreeLikeListViewItemData itemData = (TreeLikeListViewItemData) obj;
            String tempValue = (String) itemData.getData();
            String tempLable = itemData.getName();

            String key = titleView.getTitleTxt();
            StringBuilder featureLables = featureLableMap.get(key);
            StringBuilder featureValues = featureValueMap.get(key);
            if (featureLables == null) {
                featureLables = new StringBuilder();
            }
            if (featureValues == null) {
                featureValues = new StringBuilder();
            }

            // 删除去中的lable
            if (!TextUtils.isEmpty(tempLable)) {
                // Removes the label together with its comma. For example, "red,blue," without
                // "red" becomes "blue,".
                String featureLableStr = featureLables.toString().replace(tempLable + ",", "").replace("," + tempLable, "");
                featureLables.setLength(0);
                featureLables.append(featureLableStr);
                featureLableMap.put(key, featureLables);
            }

            // 删除去中的value
            if (!TextUtils.isEmpty(tempValue)) {
                // Removes the whole token: with "11,12," and "11", ",11,12," becomes ",12,", and
                // substring(1) gives "12,". A value that is not present leaves the string
                // unchanged.
                String featureValueStr = ("," + featureValues.toString()).replace("," + tempValue + ",", ",").substring(1);
                featureValues.setLength(0);
                featureValues.append(featureValueStr);
                featureValueMap.put(key, featureValues);
            }

        }

        @Override
        public void onHeadClick(TreeLikeListView view, boolean isExposed) {
            // Keeps at most one group expanded: opening a header collapses the group that was
            // opened before it.
            if (featureTreeLikeListView != null && featureTreeLikeListView != view) {
                featureTreeLikeListView.setExposed(false);
            }
            featureTreeLikeListView = view;
        }
    };

    /**
     * Group model built by the response callback. It is kept so that cancel can redraw the groups
     * without a new request.
     */
    private ArrayList<TreeLikeListViewItemData> featureListData = new ArrayList<TreeLikeListViewItemData>();

    /**
     * onThreadDataArrive rebuilds featureListData and hasData, and onUIDataArrive then renders
     * them and picks the data view or the no-data view.
     */
    @SuppressLint("InflateParams")
    private V5RequestListener<Mtop1688SmartNavigationServiceGetStatisticsDataResponseData> callBack = new V5RequestListener<Mtop1688SmartNavigationServiceGetStatisticsDataResponseData>() {

        @Override
        public void onThreadDataArrive(Object tag, Mtop1688SmartNavigationServiceGetStatisticsDataResponseData result) {
            // The model and flag are reset first, so a null result or a result with no feature
            // rows ends in the no-data view.
            featureListData.clear();
            hasData = false;
            if (result != null) {
                List<Mtop1688SmartNavigationServiceGetStatisticsDataResponseDataResult> rows = result.getSnRows();
                for (Mtop1688SmartNavigationServiceGetStatisticsDataResponseDataResult row : rows) {
                    // Only rows of type "feature" become groups; all other row types are ignored.
                    if ("feature".equals(row.getType())) {

                        ArrayList<TreeLikeListViewItemData> children = new ArrayList<TreeLikeListViewItemData>();

                        // Every group starts with a "不限" row whose data is null. Selecting that
                        // row records nothing.
                        children.add(new TreeLikeListViewItemData("不限", null));

                        for (SearchStatisticsModel model : row.getChildren()) {

                            // Each child shows the model's name and carries its id, which becomes
                            // the value stored in featureValueMap.
                            TreeLikeListViewItemData item = new TreeLikeListViewItemData(
                                    model.getName(), model.getId());

                            children.add(item);
                        }
                        TreeLikeListViewItemData parent = new TreeLikeListViewItemData(
                                row.getTitle().getName(), children);
                        featureListData.add(parent);
                    }
                }
                if (featureListData.size()>0){
                    hasData = true;
                }
            }
        }

        @Override
        public void onUIProgress(Object tag, String phase, int position, int Total) {

        }

        @Override
        public void onUIDataArrive(Object tag, Mtop1688SmartNavigationServiceGetStatisticsDataResponseData result) {

            // This runs before the visibility switch, so an empty model hides the group container
            // while the no-data view is shown.
            refreshChildViews(featureListData);


            if (hasData) {
                container.hideAllView();
                footerBar.setVisibility(View.VISIBLE);
                findViewById(R.id.v5_search_filter_feature_can_data).setVisibility(View.VISIBLE);
            } else {
                footerBar.setVisibility(View.GONE);
                container.showNodataView();
            }

        }
    };

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    /**
     * Joins every group's value string without separators, e.g. "11,12," and "21," give
     * "11,12,21,", in HashMap order. It relies on each stored string ending in a comma.
     */
    public String getFeatureValue() {
        StringBuilder builder = new StringBuilder();
        for (String title : featureValueMap.keySet()) {
            builder.append(featureValueMap.get(title));
        }
        return builder.toString();
    }
}
