// Stand-in for the update SDK's entry (com.taobao.tao.update.Updater). There is no update server:
// getting it starts nothing.
package com.taobao.tao.update;

import android.content.Context;

public class Updater {

    private static Updater sInstance;

    public static synchronized Updater getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new Updater();
        }
        return sInstance;
    }
}
