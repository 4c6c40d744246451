// Stand-in for the mini-app engine's app monitor proxy type (com.alibaba.triver.kit.api.proxy). The engine itself is not rebuilt.
package com.alibaba.triver.kit.api.proxy;

import com.alibaba.triver.kit.api.appmonitor.TriverLaunchPointer;

public interface ITriverAppMonitorProxy {
    void commitTriverLaunch(TriverLaunchPointer pointer);
}
