/*
 * Fallback valve group for component "AB_" and module "1866", named "backup", whose needOpen()
 * returns false so the login-state check stays off.
 */
package com.alibaba.wireless.workbench.loginstatus.logincheck;

/**
 * 默认分组，不打开登录态校验
 */
public class DefaultValveGroup extends ValveGroup{
    @Override
    public String getComponent() {
        return "AB_";
    }

    @Override
    public String getModule() {
        return "1866";
    }

    @Override
    public String getGroupId() {
        return "backup";
    }

    @Override
    public boolean needOpen() {
        return false;
    }
}
