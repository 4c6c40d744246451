/*
 * Supplies device, app and runtime state to the monitoring library through IMonitorApplication.
 * Most methods read a current value at call time from Env, ApplicationBuildInfo, NetworkUtil or a
 * static field on the ACCS receiver. Only the account is fixed, looked up once in the constructor
 * for the given identifier. The app key and the login check both use the "im_cc" channel.
 */
package com.taobao.message.launcher.init;

import com.taobao.message.account.AccountContainer;
import com.taobao.message.account.IAccount;
import com.taobao.message.kit.network.NetworkUtil;
import com.taobao.message.kit.util.ApplicationBuildInfo;
import com.taobao.message.kit.util.Env;
import com.taobao.message.launcher.init.sync.AccsConnectBroadcastReceiver;
import com.taobao.taobao.message.monitor.IMonitorApplication;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class MessageMonitorApplicationImpl implements IMonitorApplication {

    private IAccount mIAccount;
    /**
     * Also passed as the identifier argument to isLogin.
     */
    private String identifier;

    public MessageMonitorApplicationImpl(String identifier) {
        this.identifier = identifier;
        // The account is looked up once, here; if it is null, login() reports not logged in.
        mIAccount = AccountContainer.getInstance().getAccount(identifier);
    }

    @NotNull
    @Override
    public String deviceId() {
        return Env.getUtDeviceId();
    }

    @NotNull
    @Override
    public String appKey() {
        return Env.getAppKey("im_cc");
    }

    @NotNull
    @Override
    public String appVersion() {
        return ApplicationBuildInfo.getAppVersionName();
    }

    @NotNull
    @Override
    public String osVersion() {
        return ApplicationBuildInfo.getSystemVersion();
    }

    @NotNull
    @Override
    public String deviceVersion() {
        return ApplicationBuildInfo.getDeviceBrand();
    }

    @NotNull
    @Override
    public String sdkVersion() {
        // A fixed string, not read from build info.
        return "1.0.0";
    }

    @Nullable
    @Override
    public Integer network() {
        // Uses the application from Env; the meaning of the returned integer is defined by
        // NetworkUtil.
        return NetworkUtil.getNetworkState(Env.getApplication());
    }

    @Nullable
    @Override
    public Boolean accs() {
        // Read from the receiver's static field on each call, so it reflects whatever that field
        // holds at that moment.
        return AccsConnectBroadcastReceiver.accsConnectInfo;
    }

    @Nullable
    @Override
    public Boolean foreground() {
        // Inverts Env.isAppBackground, so it returns false or true, never null.
        return Env.isAppBackground() ? false : true;
    }

    @Nullable
    @Override
    public Integer login() {
        // 1 when logged in on the cc channel, otherwise 0
        return (mIAccount != null && mIAccount.isLogin(identifier,"im_cc")) ? 1 : 0;
    }

    @Nullable
    @Override
    public Boolean mtop() {
        // Always null, so no mtop state is reported.
        return null;
    }
}
