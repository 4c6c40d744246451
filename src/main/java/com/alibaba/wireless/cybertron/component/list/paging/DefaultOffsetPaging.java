/*
 * Tracks offset-based pagination. process adds each response's item count to a running total and
 * takes hasMore from the response or, when that flag is absent, from whether a readable offset
 * field is present. getNextPageParam sends the stored offset back under the offset key.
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
public class DefaultOffsetPaging implements Paging<ListComponentData> {
    private String dataKey;
    private int currentItemNum;

    /**
     * Starts at 0 and is updated only when hasMore is absent, so with an explicit flag the
     * previous offset is sent again; REFRESH does not reset it.
     */
    private long offset;
    private boolean hasMore;

    public DefaultOffsetPaging(String dataKey) {
        this.dataKey = dataKey;
    }

    public void process(ListComponentData listComponentData, int loadType) {
        // pull_refresh
        if (loadType == REFRESH) {
            // The reset happens before the null check, so a refresh clears the count even without
            // data.
            currentItemNum = 0;
        }

        if (listComponentData == null) {
            return;
        }
        try {
            if (!TextUtils.isEmpty(dataKey) && dataKey.startsWith("$")) {
                dataKey = dataKey.substring(1);
            }
            JSONArray dataArray = listComponentData.getJSONArray(dataKey);

            if(dataArray != null){
                currentItemNum += dataArray.size();
            }


            if (listComponentData.containsKey(HAS_MORE_KEY)){
                hasMore = listComponentData.getBoolean(HAS_MORE_KEY);
            }else {

                // a missing or unreadable offset means there is no next page
                try {
                    offset = listComponentData.getLong("offset");
                } catch (Exception e) {
                    // Any failure to read the field becomes -1, the same value an explicit -1
                    // gives.
                    offset = -1;
                }
                if (offset == -1){
                    hasMore = false;
                }else {
                    hasMore = true;

                }
            }
        } catch (Exception e) {
            if(Global.isDebug()) {
                e.printStackTrace();
            } else {
                Log.e("DefaultOffsetPaging", "process", e);
            }
        }

    }

    @Override
    public Map<String, Object> getNextPageParam() {
        Map<String, Object> params = new HashMap<>(1);
        params.put(PAGE_OFFSET_KEY, offset);
        return params;
    }

    @Override
    public boolean isHaveMore() {
        return hasMore;
    }

    @Override
    public int getCurrentItemNum() {
        return currentItemNum;
    }
}
