package com.alibaba.wireless.divine_interaction.poplayer.mtop;

import com.alibaba.wireless.net.AliApiProxy;
import com.alibaba.wireless.net.NetDataListener;

/**
 * The pop layers' calls to the interaction server.
 */
public class InteractionRequestService {

    /** Counts one exposure or click of a layer against its fatigue key. */
    public static void fatigeResponseRequest(String fatigueKey, String action, String bizId, NetDataListener listener) {
        FatigueRequest request = new FatigueRequest();
        request.fatigueKey = fatigueKey;
        request.action = action;
        request.bizId = bizId;
        new AliApiProxy().asyncApiCall(request, FatigeResponse.class, listener);
    }
}
