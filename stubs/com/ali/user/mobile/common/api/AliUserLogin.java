// Stand-in for the login SDK's AliUserLogin (com.ali.user.mobile.common.api): keeps the app's
// appearance extensions for its pages.
package com.ali.user.mobile.common.api;

public class AliUserLogin {

    private static LoginApprearanceExtensions sExtensions;

    public static void setLoginAppreanceExtions(LoginApprearanceExtensions extensions) {
        sExtensions = extensions;
    }

    public static LoginApprearanceExtensions getLoginAppreanceExtions() {
        return sExtensions;
    }
}
