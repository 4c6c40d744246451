/*
 * Keeps a list of hotword entries read from a remote config group and key. When a typed search
 * word matches an entry, it navigates to that entry's url and closes the calling activity. The
 * list is loaded once when the single instance is built, and it is replaced whenever the config
 * service reports a change through the registered listener. resetWithExit unregisters that
 * listener, drops the list and clears the instance, so the next getInstance call builds a new one
 * and reads the config again.
 */
package com.alibaba.wireless.search.v5search.util;

import android.app.Activity;
import android.net.Uri;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.wireless.nav.Nav;
import com.alibaba.wireless.search.v5search.model.HotwordModel;
import com.alibaba.wireless.spacex.SpacexBizGroupListener;
import com.alibaba.wireless.spacex.support.SpacexServiceSupport;
import com.alibaba.wireless.util.CollectionUtil;

import java.util.List;

/**
 * @className: HotwordDirectTurnHelper
 * 热词跳转
 */
public class HotwordDirectTurnHelper {
    private static final String BIZ_GROUP_NAME = "com.alibaba.mobile.common.configcenter.1216marketing";
    private static final String DATA_KEY = "search_pwd";

    /**
     * Created lazily by getInstance and set back to null by clear.
     */
    private static HotwordDirectTurnHelper instance;

    public static HotwordDirectTurnHelper getInstance() {
        if (instance == null) {
            instance = new HotwordDirectTurnHelper();
        }
        return instance;
    }

    private List<HotwordModel> hotwordModelList;

    public HotwordDirectTurnHelper() {
        JSON json = null;
        try {
            // A failed fetch is only logged, which leaves the list null until a change
            // notification arrives.
            json = SpacexServiceSupport.instance().getData(BIZ_GROUP_NAME, DATA_KEY);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (json != null) {
            parseData(json);
        }
        SpacexServiceSupport.instance().registBizGroupListener(BIZ_GROUP_NAME, DATA_KEY, new SpacexBizGroupListener() {
            @Override
            public void onDataChange(JSON data) {
                parseData(data);
            }
        });
    }

    private void parseData(JSON json) {
        if (json != null) {
            try {
                // If parsing fails, the earlier list stays in place.
                hotwordModelList = JSON.parseArray(json.toString(), HotwordModel.class);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public boolean checkHotwordDirectTurn(Activity activity, String key) {
        // An empty key or an empty list returns false with no navigation; otherwise the first
        // entry whose equals accepts the key wins, and only then is the activity finished.
        if (!TextUtils.isEmpty(key) && !CollectionUtil.isEmpty(hotwordModelList)) {
            for (HotwordModel model : hotwordModelList) {
                if (model.equals(key)) {
                    Nav.from(null).to(Uri.parse(model.url));
                    activity.finish();
                    return true;
                }
            }
        }
        return false;
    }

    private void clear() {
        SpacexServiceSupport.instance().unRegistBizGroupListener(BIZ_GROUP_NAME, DATA_KEY);
        if (!CollectionUtil.isEmpty(hotwordModelList)) {
            hotwordModelList.clear();
            hotwordModelList = null;
        }
        instance = null;
    }

    public static void resetWithExit() {
        if (instance != null) {
            instance.clear();
        }
    }
}
