/*
 * Stands in for SpacexService when no real service is wanted. Every data lookup returns null, and
 * init, setConfig and listener registration and removal do nothing, so callers must handle null
 * results.
 */
package com.alibaba.wireless.spacex;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

public class NullSpacexService implements SpacexService{

    @Override
    public void init() {

    }

    @Override
    public JSON getData(String bizGroup, String dataName, JSON holder) {
        return null;
    }

    @Override
    public void setConfig(String key, String value) {

    }

    @Override
    public JSON getData(String bizGroup, String dataName) {
        return null;
    }

    @Override
    public void registBizGroupListener(String bizGroup, String dataName, SpacexBizGroupListener listener) {

    }

    @Override
    public void unRegistBizGroupListener(String bizGroup, String dataName) {

    }

    @Override
    public JSONObject getDataByBiz(String bizGroup) {
        return null;
    }

    /**
     * The default value is ignored, and null is returned here too.
     */
    @Override
    public JSONObject getDataByBiz(String bizGroup, JSONObject defaultValue) {
        return null;
    }

}
