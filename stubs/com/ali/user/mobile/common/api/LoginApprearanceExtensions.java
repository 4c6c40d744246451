// Stand-in for the login SDK's LoginApprearanceExtensions (com.ali.user.mobile.common.api): the
// app's own screens that replace the SDK's login, account and register pages.
package com.ali.user.mobile.common.api;

public class LoginApprearanceExtensions {

    private Class<?> multiAccountFragment;
    private Class<?> loginFragment;
    private Class<?> mobileRegisterFragment;

    public boolean isNeedToolbar() {
        return true;
    }

    public void setFullyCustomizedMultiAccountFragment(Class<?> fragment) {
        multiAccountFragment = fragment;
    }

    public Class<?> getFullyCustomizedMultiAccountFragment() {
        return multiAccountFragment;
    }

    public void setFullyCustomizeLoginFragment(Class<?> fragment) {
        loginFragment = fragment;
    }

    public void setFullyCustomizeMobileRegisterFragment(Class<?> fragment) {
        mobileRegisterFragment = fragment;
    }
}
