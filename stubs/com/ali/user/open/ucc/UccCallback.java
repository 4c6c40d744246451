// Stand-in for the member (UCC) SDK's account-binding callback type (com.ali.user.open.ucc). Sign-in is not rebuilt.
package com.ali.user.open.ucc;

import java.util.Map;

public interface UccCallback {
    void onSuccess(String result, Map info);

    void onFail(String site, int errorCode, String errorMsg);
}
