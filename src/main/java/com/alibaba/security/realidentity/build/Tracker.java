// Stand-in for the real-person verification SDK (com.alibaba.security), which can't be had:
// its tracking: records nothing.
package com.alibaba.security.realidentity.build;

public class Tracker {
    private static final Tracker INSTANCE = new Tracker();

    public static Tracker getInstance() {
        return INSTANCE;
    }

    public void track(String page, String action, String param1, String param2, String param3, String param4) {
    }
}
