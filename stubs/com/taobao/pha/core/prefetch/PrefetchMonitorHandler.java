// Stand-in for the PHA SDK's built-in prefetch monitor (com.taobao.pha.core.prefetch); reports
// nothing here.
package com.taobao.pha.core.prefetch;

import com.taobao.pha.core.IPHAMonitorHandler;

public class PrefetchMonitorHandler implements IPHAMonitorHandler {

    @Override
    public void setData(String key, String name, long value) {
    }

    @Override
    public void commitData(String key) {
    }
}
