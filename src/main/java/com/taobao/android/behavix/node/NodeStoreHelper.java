package com.taobao.android.behavix.node;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** The latest page-view node of each scene and session, in both node formats. */
public class NodeStoreHelper {

    private static final Map<String, UserActionNode> sLatestPVNodes = new ConcurrentHashMap<>();
    private static final Map<String, BaseNode> sLatestNewPVNodes = new ConcurrentHashMap<>();

    public static UserActionNode getTheLatestPVNode(String scene, String sessionId) {
        return sLatestPVNodes.get(scene + "|" + sessionId);
    }

    public static BaseNode getTheLatestNewPVNode(String scene, String sessionId) {
        return sLatestNewPVNodes.get(scene + "|" + sessionId);
    }
}
