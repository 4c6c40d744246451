// Part of the message SDK stand-in: the cascade protocol service. With no IM server, each request
// fails as a network error.
package com.taobao.message.launcher.api;

import com.taobao.message.datasdk.ext.wx.casc.CascProtocolReq;
import com.taobao.message.datasdk.ext.wx.casc.CascProtocolService;
import com.taobao.message.kit.tools.callback.RequestCallbackWrapper;

public class LocalCascProtocolService implements CascProtocolService {

    @Override
    public void cascRequest(String ownerId, CascProtocolReq req, RequestCallbackWrapper<String> callback) {
        if (callback != null) {
            callback.onError(-1, "network error: no IM server");
        }
    }
}
