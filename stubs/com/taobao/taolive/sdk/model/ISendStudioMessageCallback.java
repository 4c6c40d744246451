// Stand-in for the live SDK's ISendStudioMessageCallback (com.taobao.taolive.sdk.model): the
// result of sending a message into a live room.
package com.taobao.taolive.sdk.model;

public interface ISendStudioMessageCallback {

    void onSuccess(int reqType);

    void onFail(int errorCode);
}
