// Stand-in for the SSO SDK's ISsoRemoteParam (com.taobao.android.sso.v2.launch.model): what the app
// passes to the Taobao app for a sign-in.
package com.taobao.android.sso.v2.launch.model;

public interface ISsoRemoteParam {

    String getTtid();

    String getImei();

    String getImsi();

    String getDeviceId();

    String getAppKey();

    String getApdid();

    String getUmidToken();

    String getAtlas();

    String getServerTime();
}
