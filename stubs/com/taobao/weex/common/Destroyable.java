// Stand-in for the Weex SDK (com.taobao.weex): a module that frees what it holds when its instance goes.
package com.taobao.weex.common;

public interface Destroyable {
    void destroy();
}
