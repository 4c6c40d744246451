// Stand-in for the SSO SDK's ILoginListener (com.taobao.android.sso.v2.launch): told how a sign-in
// through another app ended.
package com.taobao.android.sso.v2.launch;

import android.content.Intent;

import com.taobao.android.sso.v2.launch.exception.SSOException;

public interface ILoginListener {

    void onSuccess(Intent intent);

    void onFail(SSOException e);
}
