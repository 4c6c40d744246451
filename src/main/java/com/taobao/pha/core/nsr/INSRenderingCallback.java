package com.taobao.pha.core.nsr;

/**
 * Told the html a page's server-side-style rendering produced, or that it failed.
 */
public interface INSRenderingCallback {
    void onRenderSucess(String html);

    void onRenderFail(String errorInfo);
}
