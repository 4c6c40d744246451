package com.alibaba.wireless.home.v9;

import com.alibaba.wireless.core.util.Log;
import com.alibaba.wireless.cybertron.datasource.LayoutProtocolRepertory;
import com.alibaba.wireless.cybertron.render.ILayoutProtocolListener;

import java.util.Map;

/**
 * Layout protocol of a v9 home tab page, fetched by the page url; its cache and network handling
 * are the base repertory's.
 */
public class V9HomeLayoutProtocalRepertory extends LayoutProtocolRepertory {

    public V9HomeLayoutProtocalRepertory(String pageCacheKey, Map<String, String> params) {
        super(pageCacheKey, params);
    }

    @Override
    public void submitRequest(ILayoutProtocolListener listener) {
        Log.d("V9HomeLayoutProtocal", "submitRequest force = " + forceFresh);
        super.submitRequest(listener);
    }
}
