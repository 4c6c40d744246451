// Stand-in for the message stable-probe's start (com.taobao.stable.probe.init): no user is signed in,
// so the user id is 0.
package com.taobao.stable.probe.init;

public class TBMsgInitializer {

    public static long getUserID() {
        return 0;
    }
}
