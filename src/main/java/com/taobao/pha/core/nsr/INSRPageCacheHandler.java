package com.taobao.pha.core.nsr;

import com.taobao.pha.core.IDataCallback;

/**
 * Hands out the cached html template of a page.
 */
public interface INSRPageCacheHandler {
    void getPageCache(String pageUrl, IDataCallback<String> callback);
}
