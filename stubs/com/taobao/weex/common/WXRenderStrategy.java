// Stand-in for the Weex SDK (com.taobao.weex): how a page is laid out as it renders.
package com.taobao.weex.common;

public enum WXRenderStrategy {
    APPEND_ASYNC,
    APPEND_ONCE,
    DATA_RENDER,
    DATA_RENDER_BINARY,
    JSON_RENDER
}
