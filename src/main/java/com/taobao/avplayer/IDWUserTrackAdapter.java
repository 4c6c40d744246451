// Stand-in for the video SDK's IDWUserTrackAdapter (com.taobao.avplayer): where the player's tracking goes.
package com.taobao.avplayer;

import java.util.Map;

public interface IDWUserTrackAdapter {

    void commit(String pageName, String ctType, String ctName, Map<String, String> destArgMap, Map<String, String> srcArgMap);

    void commit(String bizPage, String param1, int action, String eventName, String value, String session, Map<String, String> params);
}
