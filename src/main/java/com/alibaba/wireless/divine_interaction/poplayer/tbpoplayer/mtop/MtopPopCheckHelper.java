package com.alibaba.wireless.divine_interaction.poplayer.tbpoplayer.mtop;

import com.alibaba.poplayer.layermanager.PopRequest;
import com.alibaba.poplayer.norm.IUserCheckRequestListener;

/**
 * The server check a layer may ask before it pops. No layer config of this build names a check
 * API, so no check request is made: none is started, pending or cancelled, and no mock
 * constraint request is done.
 */
public class MtopPopCheckHelper {

    private static final MtopPopCheckHelper INSTANCE = new MtopPopCheckHelper();

    public static MtopPopCheckHelper instance() {
        return INSTANCE;
    }

    public void preparePopCheckRequest(PopRequest popRequest) {
    }

    public boolean startPopCheckRequest(PopRequest popRequest, IUserCheckRequestListener listener) {
        return false;
    }

    public boolean cancelPopCheckRequest(PopRequest popRequest) {
        return false;
    }

    public boolean doneConstraintMockRequest() {
        return false;
    }
}
