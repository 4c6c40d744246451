package com.taobao.android.jarviswe;

/**
 * The server environment the engine's debug tools talk to; this app runs online.
 */
public class JarvisContext {

    public enum Env {
        ONLINE, PRE, DAILY
    }

    private static Env sEnv = Env.ONLINE;

    public static Env getCurrentEnv() {
        return sEnv;
    }
}
