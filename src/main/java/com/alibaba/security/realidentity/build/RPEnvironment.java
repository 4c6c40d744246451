// Stand-in for the real-person verification SDK (com.alibaba.security), which can't be had:
// its environment: the app context and client id it was given.
package com.alibaba.security.realidentity.build;

import android.content.Context;

public class RPEnvironment {
    private static final RPEnvironment INSTANCE = new RPEnvironment();

    private Context context;
    private String clientId;

    public static RPEnvironment getInstance() {
        return INSTANCE;
    }

    public Context getContext() {
        return context;
    }

    public String getClientId() {
        return clientId;
    }

    public boolean isGrayMode() {
        return false;
    }

    public boolean isTablet() {
        return false;
    }
}
