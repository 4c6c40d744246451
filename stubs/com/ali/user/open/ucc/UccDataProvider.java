// Stand-in for the member (UCC) SDK's user-token provider type (com.ali.user.open.ucc). Sign-in is not rebuilt.
package com.ali.user.open.ucc;

import com.ali.user.open.core.callback.MemberCallback;

public interface UccDataProvider {
    void getUserToken(String ucc, MemberCallback<String> callback);
}
