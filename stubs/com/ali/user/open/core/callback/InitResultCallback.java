// Stand-in for the member (UCC) SDK's start-up callback type (com.ali.user.open.core.callback). Sign-in is not rebuilt.
package com.ali.user.open.core.callback;

public interface InitResultCallback {
    void onSuccess();

    void onFailure(int code, String msg);
}
