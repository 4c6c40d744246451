/*
 * Uploads an action node's saved fields as one Highway event. The constructor copies the save maps
 * of the nodes found in the config into this task's own maps. run then finds the nodes in
 * inputData, and each trackNode sends the copy, not the node's current map, under a topic from
 * TaskUtils.getTopic. A UserActionNode topic gets ".old" appended, and when both nodes are present
 * both events are sent.
 */
package com.taobao.android.behavix.task.nativeTask;

import com.taobao.android.behavix.node.BaseNode;
import com.taobao.android.behavix.node.UserActionNode;
import com.taobao.android.behavix.task.BehaviXTask;
import com.taobao.android.behavix.task.BehaviXTaskCallback;
import com.taobao.android.behavix.task.BehaviXTaskType;
import com.taobao.android.behavix.task.TaskUtils;
import com.taobao.highway.Highway;
import com.taobao.highway.HighwayClient;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class UploadTask extends BehaviXTask {
    /**
     * Copies taken at construction, so fields added to the nodes later are not part of the upload.
     */
    private Map<String, Object> userActionNodeSaveMap = new HashMap<>();
    private Map<String, Object> baseNodeSaveMap = new HashMap<>();

    public UploadTask(BehaviXTaskType type, Map<String, Object> config, BehaviXTaskCallback callback) {
        super(type, config, callback);
        // 备份
        if (config != null) {
            UserActionNode userActionNode = (UserActionNode) config.get("userActionNode");
            if (userActionNode != null && userActionNode.getSaveMap() != null) {
                userActionNodeSaveMap.putAll(userActionNode.getSaveMap());
            }
            BaseNode baseNode = (BaseNode) config.get("baseNode");
            if (baseNode != null && baseNode.baseSaveMap != null) {
                baseNodeSaveMap.putAll(baseNode.baseSaveMap);
            }
        }
    }

    @Override
    public void run() {
        super.run();

        if (inputData == null) {
            return;
        }

        // Each node found here selects which copy is sent and supplies the topic; the nodes' own
        // maps are not read.
        UserActionNode userActionNode = (UserActionNode) inputData.get("userActionNode");
        if (userActionNode != null) {
            trackNode(userActionNode);
        }
        BaseNode baseNode = (BaseNode) inputData.get("baseNode");
        if (baseNode != null) {
            trackNode(baseNode);
        }
    }

    public void trackNode(BaseNode baseNode) {
        String topic = TaskUtils.getTopic(baseNode.scene, baseNode.actionType, baseNode.actionName);
        HighwayClient highwayClient = Highway.getHighwayClient();
        if (highwayClient == null) {
            return;
        }
        // An empty copy, for example when the config held no such node, means no event is sent.
        if (baseNodeSaveMap == null || baseNodeSaveMap.size() == 0) {
            return;
        }
        highwayClient.sendEvent(topic, new JSONObject(baseNodeSaveMap));
    }

    public void trackNode(UserActionNode userActionNode) {
        String topic = TaskUtils.getTopic(userActionNode.scene, userActionNode.actionType, userActionNode.actionName);
        HighwayClient highwayClient = Highway.getHighwayClient();
        if (highwayClient == null) {
            return;
        }
        if (userActionNodeSaveMap == null || userActionNodeSaveMap.size() == 0) {
            return;
        }
        // Same payload path as the BaseNode overload, but under the topic with ".old" appended.
        highwayClient.sendEvent(topic + ".old", new JSONObject(userActionNodeSaveMap));
    }
}
