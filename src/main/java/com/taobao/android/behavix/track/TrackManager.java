/*
 * Sends action nodes and page-leave flushes to the Highway client directly. Every public method
 * returns at once unless the switch "enableNewConfigTask" is false, and it defaults to true. Past
 * that gate, only the shopping cart, order list, search item list and home scenes can send
 * anything, each behind its own switch that defaults to false. Node events use the topic
 * "behavior.type.scene.name", with ".old" appended for UserActionNode.
 */
package com.taobao.android.behavix.track;

import android.text.TextUtils;

import com.taobao.android.behavix.behavixswitch.BehaviXSwitch;
import com.taobao.android.behavix.node.BaseNode;
import com.taobao.android.behavix.node.UserActionNode;
import com.taobao.highway.Highway;
import com.taobao.highway.HighwayClient;

import java.util.Map;

import org.json.JSONObject;

public class TrackManager {
    private static TrackManager instance = null;

    private TrackManager() {

    }

    /**
     * Lazily creates the single instance, checking again inside the class lock so that two threads
     * racing on the first call build only one.
     */
    public static TrackManager getInstance() {
        if (instance == null) {
            synchronized (TrackManager.class) {
                if (instance == null) {
                    instance = new TrackManager();
                }
            }
        }
        return instance;
    }

    /**
     * Highway接入的埋点形式
     */
    public void trackNode(BaseNode baseNode) {
        // With the default true this path is skipped, so tracking here happens only when the
        // switch is explicitly set to false.
        if (BehaviXSwitch.getBoolConfig("enableNewConfigTask", true)) {
            return;
        }

        // The key is ordered scene.type.name for prefix matching in isEnableTrack, while the topic
        // below is ordered type.scene.name.
        String lowerCaseActionUniKey = String.format("%s.%s.%s", baseNode.scene, baseNode.actionType, baseNode.actionName);
        if (!isEnableTrack(lowerCaseActionUniKey)) {
            return;
        }

        String topicName = String.format("behavior.%s.%s.%s", baseNode.actionType, baseNode.scene, baseNode.actionName);

        HighwayClient highwayClient = Highway.getHighwayClient();
        if (highwayClient == null) {
            return;
        }

        // Nodes with no saved fields produce no event.
        if (baseNode.baseSaveMap == null || baseNode.baseSaveMap.size() == 0) {
            return;
        }
        highwayClient.sendEvent(topicName, new JSONObject(baseNode.baseSaveMap));
    }

    /**
     * Highway接入的埋点形式
     */
    public void trackNode(UserActionNode userActionNode) {
        if (BehaviXSwitch.getBoolConfig("enableNewConfigTask", true)) {
            return;
        }

        String lowerCaseActionUniKey = String.format("%s.%s.%s", userActionNode.scene, userActionNode.actionType, userActionNode.actionName);
        if (!isEnableTrack(lowerCaseActionUniKey)) {
            return;
        }

        String topicName = String.format("behavior.%s.%s.%s", userActionNode.actionType, userActionNode.scene, userActionNode.actionName);

        HighwayClient highwayClient = Highway.getHighwayClient();
        if (highwayClient == null) {
            return;
        }

        // The node's live save map is sent, read at the moment of this call.
        Map<String, Object> saveMap = userActionNode.getSaveMap();
        if (saveMap == null || saveMap.size() == 0) {
            return;
        }
        // 备份字段, .old字符串结尾
        highwayClient.sendEvent(topicName + ".old", new JSONObject(saveMap));
    }

    public void pageLeaveNodeTrack(String scene) {
        if (BehaviXSwitch.getBoolConfig("enableNewConfigTask", true)) {
            return;
        }

        if (scene == null) {
            return;
        }
        // Scenes other than the four listed keep inSwitch false and are never flushed.
        boolean inSwitch = false;
        if (TextUtils.equals(scene, "Page_ShoppingCart") || TextUtils.equals(scene, "Page_OrderList")) {
            inSwitch = BehaviXSwitch.getBoolConfig("enableTradeRecmdExpose", false);
        } else if (TextUtils.equals(scene, "Page_SearchItemList")) {
            inSwitch = BehaviXSwitch.getBoolConfig("enableSearchExpose", false);
        } else if (TextUtils.equals(scene, "Page_Home")) {
            inSwitch = BehaviXSwitch.getBoolConfig("enableHomeExpose", false);
        }
        if (inSwitch) {
            HighwayClient highwayClient = Highway.getHighwayClient();
            if (highwayClient == null) {
                return;
            }
            // Flushes the scene with no batch reason, unlike UploadBatchTask.
            highwayClient.sendSceneEvents(scene);
        }
    }

    /**
     * Matches by prefix on scene.type, so "Page_Home.tap.banner" follows enableHomeExpose. Only
     * expose and tap actions on the listed pages can pass, and everything else returns false.
     */
    private boolean isEnableTrack(String lowerCaseActionUniKey) {
        if (lowerCaseActionUniKey != null && (lowerCaseActionUniKey.startsWith("Page_ShoppingCart.expose")
                || lowerCaseActionUniKey.startsWith("Page_OrderList.expose")
                || lowerCaseActionUniKey.startsWith("Page_ShoppingCart.tap")
                || lowerCaseActionUniKey.startsWith("Page_OrderList.tap"))) {
            return BehaviXSwitch.getBoolConfig("enableTradeRecmdExpose", false);

        } else if (lowerCaseActionUniKey != null && (lowerCaseActionUniKey.startsWith("Page_SearchItemList.expose")
                || lowerCaseActionUniKey.startsWith("Page_SearchItemList.tap"))) {
            return BehaviXSwitch.getBoolConfig("enableSearchExpose", false);

        } else if (lowerCaseActionUniKey != null && (lowerCaseActionUniKey.startsWith("Page_Home.expose")
                || lowerCaseActionUniKey.startsWith("Page_Home.tap"))) {
            return BehaviXSwitch.getBoolConfig("enableHomeExpose", false);

        }
        return false;
    }
}
