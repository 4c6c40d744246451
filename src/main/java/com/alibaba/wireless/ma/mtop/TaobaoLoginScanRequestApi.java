package com.alibaba.wireless.ma.mtop;

import com.alibaba.wireless.net.AliApiProxy;
import com.alibaba.wireless.net.NetDataListener;

/**
 * Requests of the QR code sign-in.
 */
public class TaobaoLoginScanRequestApi {

    /**
     * Sends the user's answer for the sign-in of token: state 1 confirms, 0 refuses. Returns at once;
     * the answer reaches the listener.
     */
    public static void requestSyncLoginInfo(String token, int state, NetDataListener listener) {
        ComTaobaoMtopLoginScanSyncLoginInfoRequest request = new ComTaobaoMtopLoginScanSyncLoginInfoRequest();
        request.setToken(token);
        request.setState(state);
        AliApiProxy proxy = new AliApiProxy();
        proxy.asyncApiCall(request, ComTaobaoMtopLoginScanSyncLoginInfoResponse.class, listener);
    }
}
