/*
 * Valve group "165861" for component "AB_" and module "1866"; its needOpen() returns false, so
 * isopen() reports the login-state check as off.
 */
package com.alibaba.wireless.workbench.loginstatus.logincheck;

/**
 * 不打开登录态校验
 */
public class NotNeedValveGroup extends ValveGroup{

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
        return "165861";
    }

    @Override
    public boolean needOpen() {
        return false;
    }
}
