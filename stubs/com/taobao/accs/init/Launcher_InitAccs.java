// Stand-in for com.taobao.accs.init.Launcher_InitAccs (ACCS push SDK, not served): the signed-in
// user and session that ACCS binds to.
package com.taobao.accs.init;

public class Launcher_InitAccs {
    public static String mUserId;
    public static String mSid;
}
