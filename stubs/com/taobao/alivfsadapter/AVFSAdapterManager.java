// Stand-in for the file cache adapter (com.taobao.alivfsadapter): the cache (com.taobao.alivfssdk
// stand-in) is kept in memory, so there is nothing to set up beyond remembering the app.
package com.taobao.alivfsadapter;

import android.app.Application;

public class AVFSAdapterManager {

    private static final AVFSAdapterManager INSTANCE = new AVFSAdapterManager();

    private Application application;

    public static AVFSAdapterManager getInstance() {
        return INSTANCE;
    }

    public void ensureInitialized(Application application) {
        this.application = application;
    }
}
