// Stand-in for the behaviour event channel (com.taobao.highway): one client that keeps what it is
// given.
package com.taobao.highway;

public class Highway {

    private static final HighwayClient CLIENT = new HighwayClient();

    public static HighwayClient getHighwayClient() {
        return CLIENT;
    }
}
