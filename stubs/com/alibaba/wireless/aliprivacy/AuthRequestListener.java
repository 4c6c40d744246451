// Stand-in for the privacy SDK's request callback (com.alibaba.wireless.aliprivacy).
package com.alibaba.wireless.aliprivacy;

public interface AuthRequestListener {

    /** resultCode 3: the status of the type is known and given as reason. */
    void onResult(int resultCode, AuthType authType, AuthStatus reason);
}
