/*
 * Tracks page-number pagination for a list. After each load, process reads the response's item
 * array and hasMore flag to advance the page index and the running item count, and
 * getNextPageParam returns that index under pageIndex for the next request. Passing REFRESH
 * restarts from the page given at construction.
 */
package com.alibaba.wireless.cybertron.component.list.paging;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.wireless.core.util.Global;
import com.alibaba.wireless.core.util.Log;
import com.alibaba.wireless.cybertron.component.list.ListComponentData;

import java.util.HashMap;
import java.util.Map;

/**
 *
 * 分页翻页状态管理
 *
 */
public class DefaultIndexPaging implements Paging<ListComponentData> {
    private String dataKey;
    /**
     * Starts at beginPage and holds the page to request next, not the last one loaded.
     */
    private int currPageIndex = 1;
    private int beginPage = 1;
    private boolean hasMore;
    private int currentItemNum;

    public int getCurrPageIndex() {
        return  currPageIndex;
    }

    public DefaultIndexPaging(String dataKey) {
        this.dataKey = dataKey;
    }

    public DefaultIndexPaging(String dataKey, int initPageIndex) {
        this.dataKey = dataKey;
        this.currPageIndex = initPageIndex;
        beginPage = initPageIndex;
    }

    public void process(ListComponentData listComponentData, int loadType) {
        if (listComponentData == null) {
            // A null response returns before the refresh reset, leaving all counters unchanged.
            return;
        }
        try {
            // pull_refresh
            if (loadType == REFRESH) {
                //refresh, currPageIndex
                currentItemNum = 0;
                currPageIndex = beginPage;
            }

            if (!TextUtils.isEmpty(dataKey) && dataKey.startsWith("$")) {
                // A leading $ is stripped once, and the field keeps the stripped key for later
                // calls.
                dataKey = dataKey.substring(1);
            }
            JSONArray dataArray = listComponentData.getJSONArray(dataKey);

            if (listComponentData.containsKey(HAS_MORE_KEY)) {
                hasMore = listComponentData.getBoolean(HAS_MORE_KEY);
                if (hasMore) {
                    // The index advances only when the response says more exists. For example,
                    // starting at 1, a response with hasMore true and 20 items gives page 2 and
                    // count 20.
                    currPageIndex += 1;
                }

                if(dataArray != null && dataArray.size() > 0) {
                    currentItemNum += dataArray.size();
                }

            } else if(dataArray != null && dataArray.size() > 0) {
                //没有返回hasMore标识但数据不为空，默认为有更多，页码依次增加
                hasMore = true;
                currPageIndex += 1;

                currentItemNum += dataArray.size();
            } else {
                //没有返回hasMore标识且数据为空，默认没有更多了
                hasMore = false;
            }
        } catch (Exception e) {
            // Errors are printed when Global.isDebug() is true and logged otherwise; state changed
            // before the failure is kept.
            if(Global.isDebug()) {
                e.printStackTrace();
            } else {
                Log.e("DefaultIndexPaging", "process", e);
            }
        }

    }

    public Map<String, Object> getNextPageParam() {
        Map<String, Object> params = new HashMap<>(1);
        params.put(PAGE_INDEX_KEY, currPageIndex);
        return params;
    }

    public boolean isHaveMore() {
        return hasMore;
    }

    public int getCurrentItemNum() {
        return currentItemNum;
    }
}
