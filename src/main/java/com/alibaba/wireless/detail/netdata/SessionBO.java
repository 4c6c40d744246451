/*
 * Base for login-dependent business objects: it creates an API proxy, the Handler_ instance and
 * the member service. It gives no-op or false defaults for the LoginListener methods, so
 * subclasses override only what they need.
 */
package com.alibaba.wireless.detail.netdata;

import com.alibaba.wireless.net.AliApiProxy;
import com.alibaba.wireless.user.AliMemberHelper;
import com.alibaba.wireless.user.AliMemberService;
import com.alibaba.wireless.user.LoginListener;
import com.alibaba.wireless.util.Handler_;

public abstract class SessionBO implements LoginListener {
    protected final AliApiProxy proxy;
    protected final Handler_ handler;
    protected final AliMemberService loginService;

    public SessionBO() {
        proxy = new AliApiProxy();
        handler = Handler_.getInstance();
        loginService = AliMemberHelper.getService();
    }

    @Override
    public void weedout() {

    }

    @Override
    public boolean isOnlyCallback() {
        return false;
    }

    /**
     * Result callback typed to the concrete subclass; onFail carries a numeric code chosen by the
     * subclass and an optional message.
     */
    public interface ResponseCallback<T extends SessionBO> {
        void onDone(T t);

        void onFail(T t, int errCode, String errMsg);
    }

    @Override
    public void cancel() {

    }

    @Override
    public void failured() {

    }
}
