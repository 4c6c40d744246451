/*
 * No-op NetDataListener, so a caller can subclass it and override only the callback it needs.
 */
package com.alibaba.wireless.livecore.mtop;

import com.alibaba.wireless.net.NetDataListener;
import com.alibaba.wireless.net.NetResult;

public class NetDataListenerAdapter implements NetDataListener {
    @Override
    public void onDataArrive(NetResult netResult) {

    }

    @Override
    public void onProgress(String taskId, int progress, int total) {

    }
}
