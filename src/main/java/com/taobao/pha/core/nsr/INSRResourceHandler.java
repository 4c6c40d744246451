package com.taobao.pha.core.nsr;

import com.taobao.pha.core.IDataCallback;

/**
 * Hands out the content of a script a page's manifest names.
 */
public interface INSRResourceHandler {
    void getResource(String pageUrl, String resourceUrl, IDataCallback<String> callback);
}
