// Stand-in for the PHA SDK's built-in tab container monitor (com.taobao.pha.core.tabcontainer);
// reports nothing here.
package com.taobao.pha.core.tabcontainer;

import com.taobao.pha.core.IPHAMonitorHandler;

public class TabContainerMonitorHandler implements IPHAMonitorHandler {

    @Override
    public void setData(String key, String name, long value) {
    }

    @Override
    public void commitData(String key) {
    }
}
