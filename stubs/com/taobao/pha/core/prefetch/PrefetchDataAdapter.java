// Stand-in for the PHA SDK's prefetch adapter (com.taobao.pha.core.prefetch): holds the host's
// prefetch data handler.
package com.taobao.pha.core.prefetch;

public class PrefetchDataAdapter {
    private IPrefetchDataHandler mHandler;

    public IPrefetchDataHandler getHandler() {
        return mHandler;
    }
}
