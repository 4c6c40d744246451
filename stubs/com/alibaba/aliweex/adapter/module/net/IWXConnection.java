// Stand-in for the AliWeex SDK (com.alibaba.aliweex): the device's network connection.
package com.alibaba.aliweex.adapter.module.net;

public interface IWXConnection {
    String getNetworkType();

    void destroy();
}
