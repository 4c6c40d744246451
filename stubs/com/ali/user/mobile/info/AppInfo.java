// Stand-in for the login SDK's AppInfo (com.ali.user.mobile.info): the device token the security SDK
// issues; there is none here.
package com.ali.user.mobile.info;

public class AppInfo {

    private static final AppInfo INSTANCE = new AppInfo();

    public static AppInfo getInstance() {
        return INSTANCE;
    }

    public String getUmidToken() {
        return null;
    }
}
