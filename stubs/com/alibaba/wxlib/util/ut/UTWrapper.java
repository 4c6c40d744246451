// Stand-in for the IM SDK's tracking wrapper (com.alibaba.wxlib.util.ut.UTWrapper): the tracking
// service is not part of this app, so a click is not sent.
package com.alibaba.wxlib.util.ut;

public class UTWrapper {

    public static void controlClick(String pageName, String controlName) {
    }
}
