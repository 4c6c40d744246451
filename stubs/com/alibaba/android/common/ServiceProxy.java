// Stand-in for the shared service-proxy SDK (com.alibaba.android.common): hands out services by key.
package com.alibaba.android.common;

public interface ServiceProxy {

    Object getService(String serviceKey);
}
