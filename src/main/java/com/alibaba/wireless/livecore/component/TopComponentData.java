/*
 * Holds the data bound to TopComponent: a single nested result with follow state, gift flag, PM
 * icon, profile page URL and viewer count.
 */
package com.alibaba.wireless.livecore.component;

import com.alibaba.wireless.roc.data.ComponentData;

public class TopComponentData implements ComponentData {
    public static class UserAttentionResult {
        public String pmType;
        public String userId;
        public String pmIcon;
        public boolean hasFollow;//是否关注
        public boolean hasAttentionAwards;//是否有关注奖励
        public String infoPageUrl;
        public long viewNum;
    }

    public UserAttentionResult getUserAttentionResult;
}
