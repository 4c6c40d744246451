/*
 * Reads the follow operation's per-key result map to report whether one key succeeded.
 */
package com.alibaba.wireless.livecore.mtop.follow;

import com.alibaba.fastjson.JSONObject;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class FollowData implements IMTOPDataObject {
    public JSONObject followStatusOperationMap;

    /**
     * Returns true only when the key is present and its value reads as true; an absent key gives
     * false.
     */
    public boolean success(String key) {
        return followStatusOperationMap.containsKey(key) && followStatusOperationMap.getBoolean(key);
    }
}
