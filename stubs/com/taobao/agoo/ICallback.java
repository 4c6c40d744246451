// Stand-in for com.taobao.agoo.ICallback (Agoo push SDK, not served): result of an Agoo call.
package com.taobao.agoo;

public abstract class ICallback {
    public abstract void onSuccess();

    public abstract void onFailure(String errorCode, String errorMessage);
}
