package com.alibaba.wireless.livecore.util;

import com.alibaba.wireless.livecore.core.LiveDataManager;

import java.util.HashMap;
import java.util.Map;

/**
 * The room's ids that each user-action trace (LiveCoreBusiness.traceUserAction) carries.
 */
public class TraceUserAction {

    public static Map<String, String> getTraceUserArgs() {
        LiveDataManager manager = LiveDataManager.getInstance();
        Map<String, String> args = new HashMap<String, String>();
        args.put("streamerUserId", manager.getStreamerUserId());
        args.put("liveId", manager.get1688LiveId());
        args.put("feedId", manager.getTBLiveId());
        return args;
    }
}
