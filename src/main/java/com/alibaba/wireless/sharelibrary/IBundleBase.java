package com.alibaba.wireless.sharelibrary;

import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;

/**
 * A bundle's service as ApplicationBundleContext keeps it: preInit takes the params queued for it,
 * init runs after.
 */
public interface IBundleBase {
    void init();

    void preInit(JSONObject config);

    /**
     * The bundles this one needs started first; null for none.
     */
    ArrayList<String> getInitDependency();

    /**
     * The bundle's name (its package).
     */
    String getLocation();
}
