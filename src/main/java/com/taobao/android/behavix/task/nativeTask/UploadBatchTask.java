/*
 * Decides whether a user action should flush a scene's pending events through the Highway client,
 * and with which reason string. run takes a UserActionNode or else a BaseNode from the input data,
 * and batch dispatches on its action type. A leave flushes at once. A scroll flushes only on a
 * negative speed, and at most once per ten seconds. An expose flushes one second later, when the
 * page view was first entered and its entry or request has not yet been flushed. Any other type
 * flushes with the type itself as reason. Scroll and expose keep their state in the temp map of
 * the latest page-view node for the scene and session, and every flush ends in autoSceneBatch.
 */
package com.taobao.android.behavix.task.nativeTask;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.taobao.android.behavix.node.BaseNode;
import com.taobao.android.behavix.node.NodeStoreHelper;
import com.taobao.android.behavix.node.PVNode;
import com.taobao.android.behavix.node.UserActionNode;
import com.taobao.android.behavix.task.BehaviXTask;
import com.taobao.android.behavix.task.BehaviXTaskCallback;
import com.taobao.android.behavix.task.BehaviXTaskType;
import com.taobao.android.behavix.task.TaskUtils;
import com.taobao.android.behavix.utils.TaskExecutor;
import com.taobao.highway.Highway;
import com.taobao.highway.HighwayClient;

import java.util.Map;

public class UploadBatchTask extends BehaviXTask {

    /**
     * Reason strings passed to sendSceneEvents; the three expose reasons match batchType values 1,
     * 2 and 3 in doExposeBatch.
     */
    private static final String BXBATCH_PAGE_LEAVE = "BXBatch_PageLeave";
    private static final String BXBATCH_SCROLL_END = "BXBatch_ScrollEnd";
    private static final String BXBATCH_EXPOSE_AFTER_ENTER = "BXBatch_ExposeAfterEnter";
    private static final String BXBATCH_EXPOSE_AFTER_REQUEST = "BXBatch_ExposeAfterRequest";
    private static final String BXBATCH_EXPOSE_AFTER_ENTER_AND_REQUEST = "BXBatch_ExposeAfterEnterAndRequest";

    public UploadBatchTask(BehaviXTaskType type, Map<String, Object> config, BehaviXTaskCallback callback) {
        super(type, config, callback);
    }

    @Override
    public void run() {
        super.run();

        if (inputData == null) {
            return;
        }

        // When both nodes are present the UserActionNode wins and the BaseNode is ignored; the
        // node's scene and action type drive the whole batch decision.
        UserActionNode userActionNode = (UserActionNode) inputData.get("userActionNode");
        BaseNode baseNode = (BaseNode) inputData.get("baseNode");

        if (userActionNode != null) {
            batch(userActionNode.scene, userActionNode.actionType, userActionNode, null);
        } else if (baseNode != null) {
            batch(baseNode.scene, baseNode.actionType, null, baseNode);
        }
    }

    /**
     * Exactly one of userActionNode and baseNode is non-null here, and the helpers look up the
     * matching page-view store from whichever one it is.
     */
    private void batch(String scene, String actionType, UserActionNode userActionNode, BaseNode baseNode) {
        switch (actionType) {
            case "leave":
                leaveAutoTrack(scene);
                break;
            case "expose":
                exposeAutoTrack(scene, userActionNode, baseNode);
                break;
            case "scroll":
                scrollAutoTrack(scene, userActionNode, baseNode);
                break;
            default:
                autoSceneBatch(scene, actionType);
                break;
        }
    }

    /**
     * 发送 scene 的 batch 信息（优先使用别名）
     */
    private void autoSceneBatch(String scene, String batchReason) {
        HighwayClient highwayClient = Highway.getHighwayClient();
        if (highwayClient == null) {
            return;
        }
        // An empty alias falls back to the raw scene name.
        String destScene = TaskUtils.getAlias(scene);
        if (TextUtils.isEmpty(destScene)) {
            destScene = scene;
        }

        highwayClient.sendSceneEvents(destScene, batchReason);
    }

    /**
     * 页面离开 batch
     */
    private void leaveAutoTrack(String scene) {
        // Unlike the other paths, a null scene is rejected here before any send.
        if (scene == null) {
            return;
        }
        autoSceneBatch(scene, BXBATCH_PAGE_LEAVE);
    }

    /**
     * 实现滚动动作间隔 10s，且仅在存在负的滑动速率时触发 batch
     */
    private void scrollAutoTrack(final String scene, UserActionNode userActionNode, BaseNode baseNode) {
        JSONObject args = null;
        if (userActionNode != null) {
            args = userActionNode.actionArgsJSON;
        } else if (baseNode != null) {
            args = baseNode.actionArgsJSON;
        }

        if (args == null) {
            return;
        }

        // A flush needs at least one negative speed; for example X = 3.0 and Y = -1.5 passes,
        // while X = 0 and Y = 2.0 returns.
        double scrollSpeedX = args.getDouble("scrollSpeedX");
        double scrollSpeedY = args.getDouble("scrollSpeedY");

        // 两个滑动速率都不为负时不传递
        if (scrollSpeedX >= 0 && scrollSpeedY >= 0) {
            return;
        }

        // 滑动间隔 10s 再传递
        if (!canScrollGapBatch(scene, userActionNode, baseNode)) {
            return;
        }

        // The send time is stored on the same page-view node that canScrollGapBatch reads, which
        // starts the next ten-second window; it is written before the flush call.
        if (userActionNode != null && !TextUtils.isEmpty(scene) && !TextUtils.isEmpty(userActionNode.sessionId)) {
            UserActionNode pvNode = NodeStoreHelper.getTheLatestPVNode(scene, userActionNode.sessionId);
            if (pvNode != null) {
                pvNode.putTempMapKV("scroll_batch_time", System.currentTimeMillis());
            }
        }

        if (baseNode != null && !TextUtils.isEmpty(scene) && !TextUtils.isEmpty(baseNode.sessionId)) {
            PVNode pvNode = (PVNode) NodeStoreHelper.getTheLatestNewPVNode(scene, baseNode.sessionId);
            if (pvNode != null) {
                pvNode.putTempMapKV("scroll_batch_time", System.currentTimeMillis());
            }
        }

        autoSceneBatch(scene, BXBATCH_SCROLL_END);
    }

    /**
     * 就近规则：曝光在如下条件下才触发
     * （1）本次到达后
     * （2）本次请求成功后
     * （3）本次到达和请求都成功
     */
    private void exposeAutoTrack(final String scene, UserActionNode userActionNode, BaseNode baseNode) {
        // Only page views marked isFirstEnter can trigger an expose flush; their temp map records
        // which expose reasons were already sent.
        if (userActionNode != null && !TextUtils.isEmpty(scene) && !TextUtils.isEmpty(userActionNode.sessionId)) {
            UserActionNode pvNode = NodeStoreHelper.getTheLatestPVNode(scene, userActionNode.sessionId);
            if (pvNode != null && pvNode.isFirstEnter) {
                doExposeBatch(scene, pvNode.getTempMap());
            }
        } else if (baseNode != null && !TextUtils.isEmpty(scene) && !TextUtils.isEmpty(baseNode.sessionId)) {
            PVNode pvNode = (PVNode) NodeStoreHelper.getTheLatestNewPVNode(scene, baseNode.sessionId);
            if (pvNode != null && pvNode.isFirstEnter) {
                doExposeBatch(scene, pvNode.getTempMap());
            }
        }
    }

    /**
     * 曝光 batch，延迟 1s 发送
     */
    private void doExposeBatch(final String scene, Map<String, Object> exposeMap) {
        if (exposeMap == null) {
            return;
        }

        // batchType is a two-bit flag: 1 when this page view's first expose is seen, 2 when a
        // request has been recorded but no expose after it was flushed yet. Each flag is marked in
        // the map as it is set, so it fires only once. A first expose after a request gives 1 + 2
        // = 3.
        int batchType = 0;
        if (exposeMap.get("pv_first_expose") == null) {
            exposeMap.put("pv_first_expose", true);
            batchType += 1;
        }

        if (exposeMap.get("pv_requested") != null && exposeMap.get("request_first_expose") == null) {
            exposeMap.put("request_first_expose", true);
            batchType += 2;
        }

        // Both flags were already set on earlier exposes, so nothing new needs flushing.
        if (batchType == 0) {
            return;
        }

        String batchReason = "";
        switch (batchType) {
            case 1:
                batchReason = BXBATCH_EXPOSE_AFTER_ENTER;
                break;
            case 2:
                batchReason = BXBATCH_EXPOSE_AFTER_REQUEST;
                break;
            case 3:
                batchReason = BXBATCH_EXPOSE_AFTER_ENTER_AND_REQUEST;
                break;
        }

        final String finalBatchReason = batchReason;
        // The flush runs after 1000 ms on the shared TaskExecutor, using the scene and reason
        // captured now.
        TaskExecutor.getInstance().schedule(null, new Runnable() {
            @Override
            public void run() {
                autoSceneBatch(scene, finalBatchReason);
            }
        }, 1000);
    }

    /**
     * Scroll 行为：距上次 scroll batch 至少 10s 才允许
     */
    private boolean canScrollGapBatch(String scene, UserActionNode userActionNode, BaseNode baseNode) {
        // With no recorded time the value stays 0, so the first scroll of a page view always
        // passes the gap check.
        long lastScrollBatchTime = 0;
        if (userActionNode != null && !TextUtils.isEmpty(scene) && !TextUtils.isEmpty(userActionNode.sessionId)) {
            UserActionNode pvNode = NodeStoreHelper.getTheLatestPVNode(scene, userActionNode.sessionId);
            if (pvNode != null) {
                Object time = pvNode.getTempMapKV("scroll_batch_time");
                if (time instanceof Long) {
                    lastScrollBatchTime = (Long) time;
                }
            }
        } else if (baseNode != null && !TextUtils.isEmpty(scene) && !TextUtils.isEmpty(baseNode.sessionId)) {
            PVNode pvNode = (PVNode) NodeStoreHelper.getTheLatestNewPVNode(scene, baseNode.sessionId);
            if (pvNode != null) {
                Object time = pvNode.getTempMapKV("scroll_batch_time");
                if (time instanceof Long) {
                    lastScrollBatchTime = (Long) time;
                }
            }
        } else {
            // Without a scene, session or node there is no place to record the time, so the scroll
            // is never flushed.
            return false;
        }

        long currentTime = System.currentTimeMillis();
        // For example, a last flush at 50,000 ms and now 58,000 ms gives 8,000 < 10,000 and
        // blocks; at 60,000 ms it passes.
        if (currentTime - lastScrollBatchTime < 10000) {
            return false;
        }
        return true;
    }
}
