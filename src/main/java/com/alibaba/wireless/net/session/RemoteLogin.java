package com.alibaba.wireless.net.session;

/**
 * The sign-in the net layer uses when a call finds the session invalid. Without an implementation
 * set there is no session.
 */
public class RemoteLogin {

    private static IRemoteLogin sLoginImpl;
    private static IgnoreRequestListener sIgnoreRequestListener;

    public static void setLoginImpl(IRemoteLogin loginImpl) {
        sLoginImpl = loginImpl;
    }

    public static IRemoteLogin getLoginImpl() {
        return sLoginImpl;
    }

    public static boolean isSessionValid() {
        return sLoginImpl != null && sLoginImpl.isSessionValid();
    }

    /** The next session failure is let go without signing in; the listener is told, then dropped. */
    public static void setIgnoreRequestListener(IgnoreRequestListener listener) {
        sIgnoreRequestListener = listener;
    }

    /**
     * Signs in for the calls waiting in the request pool: on success they are sent again, otherwise
     * they finish with their session failure. A pending ignore listener takes the place of signing in.
     */
    public static void login(boolean auto) {
        IgnoreRequestListener ignore = sIgnoreRequestListener;
        if (ignore != null) {
            sIgnoreRequestListener = null;
            ignore.onCall();
            RequestPool.sessionFailAllRequest();
            return;
        }
        if (sLoginImpl == null) {
            RequestPool.sessionFailAllRequest();
            return;
        }
        if (sLoginImpl.isLogining()) {
            return;
        }
        sLoginImpl.login(new ILoginCallback() {
            @Override
            public void onLoginSuccess() {
                RequestPool.retryAllRequest();
            }

            @Override
            public void onLoginFail() {
                RequestPool.sessionFailAllRequest();
            }

            @Override
            public void onLoginCancel() {
                RequestPool.sessionFailAllRequest();
            }
        }, auto);
    }
}
