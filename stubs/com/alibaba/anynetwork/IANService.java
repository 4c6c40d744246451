// Stand-in for the AnyNetwork SDK (com.alibaba.anynetwork), which can't be had:
// a network service it drives.
package com.alibaba.anynetwork;

import com.alibaba.anynetwork.config.ANConfig;

public interface IANService<T> {
    void init(ANConfig config);

    void unInit();

    void updateConfig(ANConfig config);

    void syncRequest(T request);

    void asyncRequest(T request);

    void cancelRequest(T request);

    boolean isSupportRequest(T request);
}
