/*
 * Page-info adapter whose setTitle, setIcon and setInstanceId bodies are empty, so page requests
 * to change the title, icon or instance id have no effect here.
 */
package com.alibaba.wireless.weex.adpter;

import android.content.Context;

import com.alibaba.aliweex.adapter.ITBPageInfoModuleAdapter;

/**
 * 页面信息Module
 */
public class AliWXPageInfoModule implements ITBPageInfoModuleAdapter {

    @Override
    public void setTitle(Context ctx, String title) {
    }

    @Override
    public void setIcon(Context ctx, String icon) {

    }

    @Override
    public void setInstanceId(String instanceid) {

    }
}
