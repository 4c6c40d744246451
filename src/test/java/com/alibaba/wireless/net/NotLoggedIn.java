package com.alibaba.wireless.net;

import android.app.Application;

import com.alibaba.wireless.core.ServiceConfig;
import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.core.ServiceManagerReset;
import com.alibaba.wireless.net.session.ILoginCallback;
import com.alibaba.wireless.net.session.IRemoteLogin;

import java.util.HashMap;
import java.util.Map;

/**
 * The network service config of a signed-out user, for tests that start the service registry.
 */
public class NotLoggedIn implements NetSingleServiceConfig, IRemoteLogin {

    /** Starts the service registry afresh with a signed-out network service. */
    public static void startServices(Application app) {
        ServiceConfig config = new ServiceConfig();
        config.put(NetService.class.toString(), new NotLoggedIn());
        ServiceManagerReset.reset();
        ServiceManager.init(app, config);
    }

    public String getSid() { return null; }
    public String getEcode() { return null; }
    public String getUserId() { return null; }
    public IRemoteLogin getRemoteLogin() { return this; }
    public Map getExtraRequestParam() { return new HashMap(); }
    public void login(ILoginCallback listener, boolean auto) { }
    public boolean isSessionValid() { return false; }
    public boolean isLogining() { return false; }
}
