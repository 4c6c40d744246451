package com.alibaba.wireless.divine_interaction.poplayer.tbpoplayer.mtop;

import com.alibaba.poplayer.layermanager.PopRequest;
import com.alibaba.poplayer.norm.ICrowdCheckRequestListener;

/**
 * The crowd check a layer may ask before it pops (whether the user is in its crowd). No layer
 * config of this build names a crowd, so no check request is made or cancelled.
 */
public class CrowdPopCheckHelper {

    private static final CrowdPopCheckHelper INSTANCE = new CrowdPopCheckHelper();

    public static CrowdPopCheckHelper instance() {
        return INSTANCE;
    }

    public boolean startCrowdPopCheckRequest(PopRequest popRequest, ICrowdCheckRequestListener listener) {
        return false;
    }

    public boolean cancelCrowdPopCheckRequest(PopRequest popRequest) {
        return false;
    }
}
