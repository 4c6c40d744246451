/*
 * Search interceptor that turns a typed keyword into a direct jump when it matches a configured
 * hot keyword. onInit reads the current keyword list from the SpaceX config group and registers a
 * listener so later pushes replace that list. onSearch walks the list and, on the first entry
 * whose equals accepts the keyword, navigates to its url and finishes the calling Activity.
 * onDestroy unregisters the listener and drops the list, so onSearch matches nothing until onInit
 * has loaded data.
 */
package com.alibaba.wireless.search.aksearch.inputpage.interceptor;

import android.app.Activity;
import android.net.Uri;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.wireless.nav.Nav;
import com.alibaba.wireless.search.aksearch.inputpage.model.SearchModel;
import com.alibaba.wireless.search.aksearch.inputpage.model.SpaceXHotKeywordModel;
import com.alibaba.wireless.spacex.SpacexBizGroupListener;
import com.alibaba.wireless.spacex.support.SpacexServiceSupport;
import com.alibaba.wireless.util.CollectionUtil;

import java.util.List;

public class SpaceXHotKeywordSearchInterceptor extends AbstractSearchInterceptor {

    private static final String BIZ_GROUP_NAME = "com.alibaba.mobile.common.configcenter.1216marketing";

    private static final String DATA_KEY = "search_pwd";

    /**
     * Replaced as a whole by parseData, both at init and from the listener; it stays null until a
     * parse succeeds.
     */
    private List<SpaceXHotKeywordModel> spaceXHotKeywordModelList;

    @Override
    public void onInit() {
        super.onInit();
        JSON data = null;
        // A failed read is only logged, and the listener below is still registered so a later push
        // can fill the list.
        try {
            data = SpacexServiceSupport.instance().getData(BIZ_GROUP_NAME, DATA_KEY);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (data != null) {
            parseData(data);
        }
        SpacexServiceSupport.instance().registBizGroupListener(BIZ_GROUP_NAME, DATA_KEY, new SpacexBizGroupListener() {
            @Override
            public void onDataChange(JSON json) {
                parseData(json);
            }
        });
    }

    @Override
    public boolean onSearch(SearchModel searchModel) {
        if (TextUtils.isEmpty(searchModel.getKeyWord())) {
            return false;
        }
        if (!TextUtils.isEmpty(searchModel.getKeyWord()) && !CollectionUtil.isEmpty(spaceXHotKeywordModelList)) {
            for (SpaceXHotKeywordModel spaceXHotKeywordModel : spaceXHotKeywordModelList) {
                // SpaceXHotKeywordModel.equals also checks the entry's time window and a non-empty
                // pwd and url, so an expired entry never matches even when its pwd equals the
                // keyword.
                if (spaceXHotKeywordModel.equals(searchModel.getKeyWord())) {
                    Nav.from(null).to(Uri.parse(spaceXHotKeywordModel.url));
                    if (searchModel.getContext() instanceof Activity) {
                        Activity activity = (Activity) searchModel.getContext();
                        activity.finish();
                    }
                    // True after navigation; false when the keyword is empty or no entry matched.
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        clear();
    }

    private void parseData(JSON json) {
        if (json != null) {
            try {
                // If parsing throws, the previous list stays in place.
                spaceXHotKeywordModelList = JSON.parseArray(json.toString(), SpaceXHotKeywordModel.class);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void clear() {
        SpacexServiceSupport.instance().unRegistBizGroupListener(BIZ_GROUP_NAME, DATA_KEY);
        if (!CollectionUtil.isEmpty(spaceXHotKeywordModelList)) {
            spaceXHotKeywordModelList.clear();
            spaceXHotKeywordModelList = null;
        }
    }
}
