/*
 * Base for components rendered with Weex: it keeps a JS bundle string and URL parameters and
 * reports that it does not load data.
 */
package com.alibaba.wireless.roc.component;

import android.content.Context;

import com.alibaba.wireless.roc.model.ComponentDO;

import java.util.HashMap;

public class BaseWeexRocComponent extends RocComponent {

    /**
     * Starts empty; subclasses can set it, and getJsBundle returns it as is.
     */
    protected String mJsBundle = "";

    public HashMap<String, String> mUrlParams;

    public BaseWeexRocComponent(Context context, ComponentDO componentDO) {
        super(context, componentDO);
    }

    public BaseWeexRocComponent(Context context, ComponentDO componentDO, IComponentListener listener) {
        super(context, componentDO, listener);
    }

    @Override
    public boolean shouldLoadData() {
        return false;
    }

    public String getJsBundle() {
        return mJsBundle;
    }
}
