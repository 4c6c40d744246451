// Stand-in for the member (UCC) SDK's result callback type (com.ali.user.open.core.callback). Sign-in is not rebuilt.
package com.ali.user.open.core.callback;

public interface MemberCallback<T> {
    void onSuccess(T result);

    void onFailure(int code, String msg);
}
