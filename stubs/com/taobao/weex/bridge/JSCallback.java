// Stand-in for the Weex SDK (com.taobao.weex): a callback a page passes to a module method.
package com.taobao.weex.bridge;

public interface JSCallback {
    void invoke(Object data);

    void invokeAndKeepAlive(Object data);
}
