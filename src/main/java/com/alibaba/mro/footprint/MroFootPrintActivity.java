/*
 * Shows the browsing footprint list on top of FootPrintActivity, fetching pages through
 * MroFootPrintSDK and grouping entries under date headers. loadData hands the last offer id and
 * time to the query. The anonymous callback first turns the response into grouped list items in
 * onThreadDataArrive and stores them in its listData and hasData fields. onUIDataArrive then reads
 * those fields to fill or extend the adapter. A zero mLastOfferId marks the first page, whose data
 * replaces the list; later pages are appended and regrouped.
 */
package com.alibaba.mro.footprint;

import com.alibaba.wireless.footprint.FootPrintActivity;
import com.alibaba.wireless.footprint.biz.FootprintAdapter;
import com.alibaba.wireless.footprint.data.FootprintItemData;
import com.alibaba.wireless.ut.spm.SpmDataCenter;
import com.alibaba.wireless.util.PhoneInfo;
import com.alibaba.wireless.util.V5RequestListener2;
import com.alibaba.wireless.widget.pulltorefresh.PullToRefreshBase;

import java.util.ArrayList;
import java.util.List;

public class MroFootPrintActivity extends FootPrintActivity {
    /**
     * The callback's fields persist across responses. Each onThreadDataArrive resets hasData
     * first, so a response with no items never makes onUIDataArrive reuse the previous list.
     */
    protected V5RequestListener2<MroFootprintResponseData> mrocallBack = new V5RequestListener2<MroFootprintResponseData>() {
        List<FootprintItemData> listData;
        boolean hasData;

        @Override
        public void onUINoData() {
            // 空页面
            if (PhoneInfo.checkNetWork(MroFootPrintActivity.this)) {
                commonAssembleFeature.showNoData();
            } else {
                commonAssembleFeature.showNoNet();
            }
        }

        @Override
        public void onUINoNet() {
            // 网络错误
            commonAssembleFeature.showNoData();
        }

        @Override
        public void onUIProgress(Object token, String msg, int callStatus, int errorCode) {

        }

        @Override
        public void onThreadDataArrive(Object token, MroFootprintResponseData data) {
            hasData = false;
            if (data != null) {
                listData = new ArrayList<>();
                List<MroFootPrint> dataList = data.getModelList();
                if (dataList != null && dataList.size() > 0) {
                    for(MroFootPrint item : dataList){
                        FootprintItemData footprintItemData = new FootprintItemData();
                        footprintItemData.setDate(item.actionTime);
                        footprintItemData.setFootprintItem(item);
                        // Type 0 marks an ordinary entry; calculateGroupSection inserts the type 1
                        // date headers.
                        footprintItemData.setType(0);
                        listData.add(footprintItemData);
                    }
                    if (listData.size() > 0) {
                        listData = calculateGroupSection(listData);
                        hasData = true;
                    }
                }
            }
        }


        @Override
        public void onUIDataArrive(Object token, MroFootprintResponseData data) {
            commonAssembleFeature.dismissCommon();
            mRefreshListView.onRefreshComplete();
            if (data != null) {
                mHasMore = data.isHasMore();
                // When more pages remain, foot scrolling is enabled for the next load and the
                // no-more footer is dropped. On the last page, this activity becomes the foot
                // scroll listener, and the footer is removed before being added so it never
                // appears twice.
                if (mHasMore) {
                    mRefreshListView.setOnFootScrollListener((PullToRefreshBase.OnFootScrollListener) null);
                    mRefreshListView.setFootScrollEnable(true);
                    mPinnedSectionListView.removeFooterView(mNoMoreFooterview);
                } else {
                    mRefreshListView.setOnFootScrollListener(MroFootPrintActivity.this);
                    mRefreshListView.setFootScrollEnable(false);
                    mPinnedSectionListView.removeFooterView(mNoMoreFooterview);
                    mPinnedSectionListView.addFooterView(mNoMoreFooterview);
                }
            }
            if (hasData) {
                mBtnEdit.setEnabled(true);
                if (mLastOfferId == 0) {
                    mFootprintAdapter.setList(listData);
                } else {
                    mFootprintAdapter.getList().addAll(listData);
                    // Regrouping the whole list drops the old headers and rebuilds them. So a page
                    // that starts on the previous page's last date gets no second header.
                    calculateGroupSection(mFootprintAdapter.getList());
                    mFootprintAdapter.notifyDataSetChanged();
                }
            } else {
                // An empty later page leaves the current list and edit button untouched.
                if (mLastOfferId == 0) {
                    mBtnEdit.setEnabled(false);
                    mFootprintAdapter.setList(new ArrayList<FootprintItemData>());
                }
            }
        }
    };

    @Override
    protected void onResume() {
        super.onResume();
        SpmDataCenter.getInstance().addSpm("Page_MroFootPrint", SpmDataCenter.getInstance().getSpmA() + ".8850664.0.0",
                "custom", "page");
    }

    @Override
    public FootprintAdapter getAdapter() {
        return new MroFootAdapter(this);
    }

    @Override
    protected void loadData(boolean showLoading) {
        if (showLoading) {
            commonAssembleFeature.showLoading();
        }
        MroFootPrintSDK.newInstance().queryMroFootprint(mLastOfferId, mLastOfferTime, mrocallBack);
    }

    /**
     * 计算足记列表
     *
     * @param list
     * @return
     */
    public static List<FootprintItemData> calculateGroupSection(List<FootprintItemData> list) {
        List<FootprintItemData> newList = new ArrayList<FootprintItemData>();
        String tmpDate = "";
        int size = list.size();
        FootprintItemData item;
        // Example with dates D1, D1, D2: the output is header D1, item, item, header D2, item.
        // Existing type 1 headers in the input are skipped and regenerated.
        for (int i = 0; i < size; i++) {
            item = list.get(i);
            // 类型 1 为日期分组标题
            if (item.getType() != 1) {
                if (!tmpDate.equals(item.getDate())) {
                    FootprintItemData newItem = new FootprintItemData();
                    newItem.setType(1);
                    newItem.setDate(item.getDate());
                    newList.add(newItem);
                }
                tmpDate = item.getDate();
                newList.add(item);
            }
        }
        // The input list is rewritten in place and returned, so callers holding the adapter's list
        // see the regrouped items. An empty input stays empty.
        list.clear();
        list.addAll(newList);
        return list;
    }

}
