// Stand-in for the message SDK's cascade protocol service
// (com.taobao.message.datasdk.ext.wx.casc.CascProtocolService). The IM stand-in registers one that,
// with no IM server, fails every request as a network error.
package com.taobao.message.datasdk.ext.wx.casc;

import com.taobao.message.kit.tools.callback.RequestCallbackWrapper;

public interface CascProtocolService {
    void cascRequest(String ownerId, CascProtocolReq req, RequestCallbackWrapper<String> callback);
}
