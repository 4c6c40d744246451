// Stand-in for the legacy IM SDK's HTTP channel (com.alibaba.mobileim.channel.HttpChannel). The
// legacy IM server can't be had: every request ends in a network error.
package com.alibaba.mobileim.channel;

import com.alibaba.mobileim.channel.event.IWxCallback;

import java.util.Map;

public class HttpChannel {
    public static final int ERROR_NETWORK = -1;

    private static final HttpChannel sInstance = new HttpChannel();

    public static HttpChannel getInstance() {
        return sInstance;
    }

    /** Asks which child account of a seller takes the conversation. */
    public void asyncNewRedirectChildAccount(String userId, String activeId, Map<String, String> params, IWxCallback callback) {
        callback.onError(ERROR_NETWORK, "network error");
    }
}
