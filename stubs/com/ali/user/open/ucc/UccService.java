// Stand-in for the member (UCC) SDK's account-binding service type (com.ali.user.open.ucc). Sign-in is not rebuilt.
package com.ali.user.open.ucc;

import android.app.Activity;

import java.util.Map;

public interface UccService {
    UccDataProvider getUccDataProvider();

    void setUccDataProvider(UccDataProvider provider);

    void bind(Activity activity, String site, Map options, UccCallback callback);

    void trustLogin(Activity activity, String site, Map options, UccCallback callback);

    void unbind(String site, UccCallback callback);
}
