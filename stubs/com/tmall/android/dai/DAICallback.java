// Stand-in for the compute engine's result callback (com.tmall.android.dai).
package com.tmall.android.dai;

public interface DAICallback {

    void onSuccess(Object... result);

    void onError(DAIError error);
}
