// Stand-in for the message SDK's init registry (com.taobao.message.launcher.init.SdkInitManager):
// an identifier counts as initialised while MsgSdkAPI runs an account under it.
package com.taobao.message.launcher.init;

import com.taobao.message.launcher.api.MsgSdkAPI;

public class SdkInitManager {
    private static final SdkInitManager sInstance = new SdkInitManager();

    public static SdkInitManager getInstance() {
        return sInstance;
    }

    public boolean isInit(String identifier) {
        return MsgSdkAPI.getInstance().isInit(identifier);
    }
}
