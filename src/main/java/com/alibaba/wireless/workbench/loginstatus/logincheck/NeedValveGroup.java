/*
 * Valve group "165860" for component "AB_" and module "1866"; its needOpen() returns true, so
 * isopen() reports the login-state check as on.
 */
package com.alibaba.wireless.workbench.loginstatus.logincheck;

/**
 * 打开登录态校验
 */
public class NeedValveGroup extends ValveGroup{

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
        return "165860";
    }

    @Override
    public boolean needOpen() {
        return true;
    }
}
