// Stand-in for the live SDK's IHandler (com.taobao.taolive.sdk.utils): what a WeakHandler
// delivers its messages to.
package com.taobao.taolive.sdk.utils;

import android.os.Message;

public interface IHandler {

    void handleMessage(Message msg);
}
