/*
 * Wraps the SpacexServiceSupport singleton so that a subclass receives config for one group key
 * and data key pair. init stores both keys and registers. parseConfig then gets the current data
 * at once, and again each time the listener reports a change. Subclasses override parseConfig to
 * consume the JSON.
 */
package com.alibaba.wireless.nav.support;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.wireless.nav.util.NLog;
import com.alibaba.wireless.spacex.SpacexBizGroupListener;
import com.alibaba.wireless.spacex.support.SpacexServiceSupport;

/**
 * 给SpaceX加个壳,更符合NAV的使用习惯.
 */

public class SpaceXClient {

    private final static String TAG = SpaceXClient.class.getSimpleName();

    private SpacexServiceSupport mSpacex;
    private String mGroupId;
    private String mDataKey;
    /**
     * Set before the fetch, so registration runs at most once per instance. If the fetch or
     * listener registration throws, it is only logged, and a later init does not retry.
     */
    private boolean mRegiste = false;

    public SpaceXClient() {
        mSpacex = SpacexServiceSupport.instance();
        // With the default getters both keys are still null here, so nothing registers until init
        // supplies them.
        registeSpaceX();
    }

    protected void registeSpaceX() {
        try {
            String groupKey = getBizGroupKey();
            String dataKey = getDataKey();
            // Both keys must be non-empty. For example, init("g", "") stores the keys but skips
            // registration.
            if (!mRegiste && !TextUtils.isEmpty(groupKey) && !TextUtils.isEmpty(dataKey)) {
                mRegiste = true;
                // Pushes the value already stored in SpaceX through parseConfig before any change
                // event arrives.
                parseConfig(mSpacex.getData(getBizGroupKey(), getDataKey()));
                mSpacex.registBizGroupListener(getBizGroupKey(), getDataKey(), new SpacexBizGroupListener() {
                    @Override
                    public void onDataChange(JSON json) {
                        NLog.dumpTime(TAG, "onDataChange " + mDataKey);
                        parseConfig(json);
                    }
                });
            }

        } catch (Exception e) {
            NLog.exception(e);
        }
    }

    /**
     * No-op hook; it gets the initial data and every changed value.
     */
    protected void parseConfig(JSON json) {

    }

    protected String getBizGroupKey() {
        return mGroupId;
    }

    protected String getDataKey() {
        return mDataKey;
    }

    public void init(String groupId, String dataKey) {
        NLog.dumpTime(TAG, "init time " + dataKey);
        mGroupId = groupId;
        mDataKey = dataKey;
        // Repeat calls update the keys, but registration stays bound to the first pair that
        // succeeded.
        registeSpaceX();
    }
}
