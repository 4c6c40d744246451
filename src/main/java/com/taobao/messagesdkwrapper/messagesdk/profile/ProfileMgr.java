// Stand-in for the native message SDK's profile manager (com.taobao.messagesdkwrapper.messagesdk.profile.ProfileMgr):
// one per account and channel, handed out until unInitProfileMgr drops it.
package com.taobao.messagesdkwrapper.messagesdk.profile;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class ProfileMgr {
    private static final Map<String, ProfileMgr> sInstances = new ConcurrentHashMap<>();

    private final String mKey;

    private ProfileMgr(String key) {
        mKey = key;
    }

    public static ProfileMgr getInstance(String identifier, String type) {
        return sInstances.computeIfAbsent(identifier + "|" + type, ProfileMgr::new);
    }

    public void unInitProfileMgr() {
        sInstances.remove(mKey, this);
    }
}
