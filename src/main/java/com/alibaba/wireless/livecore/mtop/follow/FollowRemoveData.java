/*
 * Reads the unfollow operation's per-key result map to report whether one key succeeded.
 */
package com.alibaba.wireless.livecore.mtop.follow;

import com.alibaba.fastjson.JSONObject;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class FollowRemoveData implements IMTOPDataObject {
    public JSONObject cancelFollowStatusOpMap;

    /**
     * Returns true only when the key is present and its value reads as true; an absent key gives
     * false.
     */
    public boolean success(String key) {
        return cancelFollowStatusOpMap.containsKey(key) && cancelFollowStatusOpMap.getBoolean(key);
    }
}
