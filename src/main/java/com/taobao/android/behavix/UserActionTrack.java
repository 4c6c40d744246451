package com.taobao.android.behavix;

import com.taobao.android.behavix.node.BaseNode;

/**
 * Records user actions as nodes. A request answer tracked under a scene and action becomes a node
 * with the data as its args; the callback gets it.
 */
public class UserActionTrack {

    public interface DataCallback {
        void callback(BaseNode node);
    }

    public static void commitRequest(String scene, String actionName, String objectId, DataCallback callback, String data) {
        BaseNode node = new BaseNode();
        node.scene = scene;
        node.actionName = actionName;
        node.actionArgs = data;
        node.createTime = System.currentTimeMillis();
        if (callback != null) {
            callback.callback(node);
        }
    }
}
