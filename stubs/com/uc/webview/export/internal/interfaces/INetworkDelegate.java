// Stand-in for the UC web view (com.uc.webview.export): sees the core's requests and responses.
package com.uc.webview.export.internal.interfaces;

public interface INetworkDelegate {
    IRequestData onSendRequest(IRequestData requestData);

    IResponseData onReceiveResponse(IResponseData responseData);
}
