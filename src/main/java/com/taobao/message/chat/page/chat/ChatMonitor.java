/*
 * Reports chat page metrics through MsgAsyncMonitor: load and expand time of the operation area,
 * parse and render time of the chat layers, and whether a chat configuration was hit. Loading the
 * class registers the dimensions and measures of the timing points on an async task. Timeouts use
 * static flags and a main-looper handler: a rate call clears a flag and posts a delayed check, the
 * matching stat call sets the flag, and the check commits a timeout failure only if the flag is
 * still clear. reset drops the stored render start time and every pending check.
 */
package com.taobao.message.chat.page.chat;

import android.os.Handler;
import android.os.Looper;

import com.taobao.message.kit.config.ConfigCenterManager;
import com.taobao.message.kit.threadpool.BaseRunnable;
import com.taobao.message.kit.util.ApplicationBuildInfo;
import com.taobao.message.kit.util.MsgAsyncMonitor;
import com.taobao.message.kit.util.TimeStamp;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ChatMonitor {
    //运营区加载
    public static final String MODULE_CHAT = "MessageChat";
    public static final String POINT_OPERATION_AREA_LOAD_TIME = "operationAreaLoadTime";//加载耗时
    public static final String POINT_OPERATION_AREA_LOAD_RATE = "operationAreaLoadRate";//是否加载成功
    public static final String POINT_OPERATION_AREA_EXPAND_TIME = "operationAreaExpandTime";//展开耗时
    public static final String POINT_OPERATION_AREA_EXPAND_RATE = "operationAreaExpandRate";//是否展开成功
    public static final String POINT_CHAT_CONFIG_HIT = "hitChatConfig";//聊天页面使用相应配置拼装

    //Dimension
    public static final String DIM_BIZ_TYPE = "bizType";//业务type
    public static final String DIM_TARGET_TYPE = "targetType";//单聊/群聊
    public static final String DIM_WEEX_URL = "weexUrl";
    public static final String DIM_APP_VERSION = "appVersion";//当前用户使用的App版本
    public static final String DIM_EXPECT_TIME = "expectTime";//期望耗时

    //Measure
    public static final String MEA_TIME = "time";

    //会话页解析
    public static final String POINT_CHAT_LAYER_PARSE_TIME = "chatLayerParseTime";//解析耗时
    public static final String POINT_CHAT_LAYER_PARSE_RATE = "chatLayerParseRate";//解析是否成功
    public static final String POINT_CHAT_LAYER_RENDER_TIME = "chatLayerRenderTime";//渲染耗时
    public static final String POINT_CHAT_LAYER_RENDER_RATE = "chatLayerRenderRate";//渲染是否成功

    static {
        // Runs register as an async task when the class is first initialized, rather than on the
        // thread that touched the class.
        MsgAsyncMonitor.doAsync(new BaseRunnable() {
                                      @Override
                                      public void execute() {
                                          register();
                                      }
                                  }
        );
    }

    /**
     * Registers four timing points, each with the single measure time: operation-area load with
     * bizType, targetType, weexUrl and appVersion; operation-area expand with those plus
     * expectTime; chat-layer parse with bizType, targetType and appVersion; and chat-layer render
     * with those plus expectTime.
     */
    public static void register() {
        List<String> dimension = new ArrayList<>(3);
        dimension.add(DIM_BIZ_TYPE);
        dimension.add(DIM_TARGET_TYPE);
        dimension.add(DIM_WEEX_URL);
        dimension.add(DIM_APP_VERSION);

        List<String> measure = new ArrayList<>(1);
        measure.add(MEA_TIME);
        MsgAsyncMonitor.register(MODULE_CHAT, POINT_OPERATION_AREA_LOAD_TIME,
                dimension, measure);

        // Appends to the same list object just passed for the load point, so the expand point is
        // registered while it holds five names.
        dimension.add(DIM_EXPECT_TIME);
        MsgAsyncMonitor.register(MODULE_CHAT, POINT_OPERATION_AREA_EXPAND_TIME,
                dimension, measure);

        // Fresh lists for the chat-layer points, which leave out weexUrl.
        dimension = new ArrayList<>(2);
        dimension.add(DIM_BIZ_TYPE);
        dimension.add(DIM_TARGET_TYPE);
        dimension.add(DIM_APP_VERSION);
        measure = new ArrayList<>(1);
        measure.add(MEA_TIME);
        MsgAsyncMonitor.register(MODULE_CHAT, POINT_CHAT_LAYER_PARSE_TIME,
                dimension, measure);

        dimension.add(DIM_EXPECT_TIME);
        MsgAsyncMonitor.register(MODULE_CHAT, POINT_CHAT_LAYER_RENDER_TIME,
                dimension, measure);
    }

    /**
     * 运营区耗时统计
     */
    public static void statOperationAreaLoad(int bizType, String targetType, String weexUrl, long startTime) {
        // Elapsed time is now minus the caller's start; for example, a start of 10000 read at
        // 10420 commits 420 as the time measure.
        long time = TimeStamp.getCurrentTimeStamp() - startTime;
        Map<String, String> dimensions = new HashMap<>(3);
        dimensions.put(DIM_BIZ_TYPE, String.valueOf(bizType));
        dimensions.put(DIM_TARGET_TYPE, targetType);
        dimensions.put(DIM_WEEX_URL, weexUrl);
        dimensions.put(DIM_APP_VERSION, String.valueOf(ApplicationBuildInfo.getVersionCode()));
        Map<String, Double> measures = new HashMap<>(1);
        measures.put(MEA_TIME, (double) time);
        MsgAsyncMonitor.commitStat(MODULE_CHAT, POINT_OPERATION_AREA_LOAD_TIME, dimensions, measures);
    }

    /**
     * 运营区加载成功
     */
    public static void successOperationAreaLoad(String weexUrl) {
        MsgAsyncMonitor.commitSuccess(MODULE_CHAT, POINT_OPERATION_AREA_LOAD_RATE, weexUrl);
    }

    /**
     * 运营区加载失败
     */
    public static void failOperationAreaLoad(String errCode, String errMsg) {
        MsgAsyncMonitor.commitFail(MODULE_CHAT, POINT_OPERATION_AREA_LOAD_RATE, errCode, errMsg);
    }

    /**
     * 运营区展开耗时统计
     */
    public static void statOperationAreaExpand(int bizType, String targetType, String weexUrl, long startTime) {
        // Sets sFlag first, so a timeout check posted by rateOperationAreaExpand that runs later
        // sees 1 and commits no failure.
        commitOperationAreaExpandEnd();
        long time = TimeStamp.getCurrentTimeStamp() - startTime;
        Map<String, String> dimensions = new HashMap<>(3);
        dimensions.put(DIM_BIZ_TYPE, String.valueOf(bizType));
        dimensions.put(DIM_TARGET_TYPE, targetType);
        dimensions.put(DIM_WEEX_URL, weexUrl);
        dimensions.put(DIM_APP_VERSION, String.valueOf(ApplicationBuildInfo.getVersionCode()));
        // expectTime is the configured operationAreaEV value as a string, 5000 by default; it is
        // only reported here and does not drive the timeout.
        dimensions.put(DIM_EXPECT_TIME, ConfigCenterManager.getBusinessConfig("operationAreaEV", String.valueOf(5000)));
        Map<String, Double> measures = new HashMap<>(1);
        measures.put(MEA_TIME, (double) time);
        MsgAsyncMonitor.commitSuccess(MODULE_CHAT, POINT_OPERATION_AREA_EXPAND_RATE);
        MsgAsyncMonitor.commitStat(MODULE_CHAT, POINT_OPERATION_AREA_EXPAND_TIME, dimensions, measures);
    }

    /**
     * 0 while an expand timeout check is armed and unanswered, 1 once the expand has been timed;
     * the delayed check reads it on the main thread.
     */
    private static int sFlag = 0;

    /**
     * 运营区展开耗时统计
     */
    public static void commitOperationAreaExpandEnd() {
        sFlag = 1;
    }

    /**
     * 运营区展开耗时统计
     */
    public static void rateOperationAreaExpand(int bizType) {
        // Arms the timeout: clears the flag and posts a check after operationAreaEV milliseconds,
        // 5000 by default. If statOperationAreaExpand has not run by then, a timeout failure is
        // committed with bizType as its error code. A non-numeric config value makes
        // Integer.valueOf throw, which is caught, so no check is posted.
        sFlag = 0;
        try {
            sSafeHandler.postDelayed(() -> {
                if (sFlag == 0) {
                    MsgAsyncMonitor.commitFail(MODULE_CHAT, POINT_OPERATION_AREA_EXPAND_RATE, String.valueOf(bizType), "timeOut");
                }
            }, Integer.valueOf(ConfigCenterManager.getBusinessConfig("operationAreaEV", String.valueOf(5000))));
        } catch (NumberFormatException e) {
        }
    }

    /**
     * 会话页解析
     */
    public static void successChatLayerParse() {
        MsgAsyncMonitor.commitSuccess(MODULE_CHAT, POINT_CHAT_LAYER_PARSE_RATE);

    }

    /**
     * 会话页解析
     */
    public static void failChatLayerParse(String errCode, String errMsg) {
        MsgAsyncMonitor.commitFail(MODULE_CHAT, POINT_CHAT_LAYER_PARSE_RATE, errCode, errMsg);
        // A parse failure also counts as a render failure, with the same code and message.
        failChatLayerRender(errCode, errMsg);
    }

    /**
     * 会话页解析耗时统计
     */
    public static void statChatLayerParse(int bizType, String targetType, long time) {
        Map<String, String> dimensions = new HashMap<>(3);
        dimensions.put(DIM_BIZ_TYPE, String.valueOf(bizType));
        dimensions.put(DIM_TARGET_TYPE, targetType);
        dimensions.put(DIM_APP_VERSION, String.valueOf(ApplicationBuildInfo.getVersionCode()));
        Map<String, Double> measures = new HashMap<>(1);
        measures.put(MEA_TIME, (double) time);
        MsgAsyncMonitor.commitStat(MODULE_CHAT, POINT_CHAT_LAYER_PARSE_TIME, dimensions, measures);
        // Committing a parse time also counts as a parse success, so callers make only this call
        // on success.
        successChatLayerParse();
    }

    /**
     * Render start time set by commitChatLayerRenderTime; 0 means unset, either before the first
     * render or after reset.
     */
    private static long sChatLayerRenderStartTime = 0;

    public static void statChatLayerRender(int bizType, String targetType) {
        // Nothing is committed unless a start time was recorded; for example, with start 5000 and
        // now 5600 the time is 600, and cFlag is set first so a pending timeout check stays quiet.
        if (sChatLayerRenderStartTime > 0) {
            commitChatLayerRenderEnd();
            long time = TimeStamp.getCurrentTimeStamp() - sChatLayerRenderStartTime;
            Map<String, String> dimensions = new HashMap<>(4);
            dimensions.put(DIM_BIZ_TYPE, String.valueOf(bizType));
            dimensions.put(DIM_TARGET_TYPE, targetType);
            dimensions.put(DIM_APP_VERSION, String.valueOf(ApplicationBuildInfo.getVersionCode()));
            dimensions.put(DIM_EXPECT_TIME, ConfigCenterManager.getBusinessConfig("chatLayerEV", String.valueOf(2000)));
            Map<String, Double> measures = new HashMap<>(1);
            measures.put(MEA_TIME, (double) time);
            MsgAsyncMonitor.commitStat(MODULE_CHAT, POINT_CHAT_LAYER_RENDER_TIME, dimensions, measures);
            successChatLayerRender();
        }
    }

    public static void successChatLayerRender() {
        MsgAsyncMonitor.commitSuccess(MODULE_CHAT, POINT_CHAT_LAYER_RENDER_RATE);
    }

    public static void failChatLayerRender(String errorCode, String errMsg) {
        MsgAsyncMonitor.commitFail(MODULE_CHAT, POINT_CHAT_LAYER_RENDER_RATE, errorCode, errMsg);
    }

    /**
     * 会话页渲染展开耗时统计
     */
    public static void commitChatLayerRenderTime(long startTime) {
        sChatLayerRenderStartTime = startTime;
    }

    /**
     * Plays the role of sFlag for the chat-layer render timeout armed by rateChatLayerRender.
     */
    private static int cFlag = 0;

    /**
     * 会话页渲染完成
     */
    public static void commitChatLayerRenderEnd() {
        cFlag = 1;
    }

    /**
     * 会话页渲染展开耗时统计
     */
    public static void rateChatLayerRender(int bizType) {
        // Waits chatLayerEV milliseconds, 3000 by default, then reports a render failure coded
        // with bizType unless statChatLayerRender has set cFlag; a non-numeric value skips the
        // check as in rateOperationAreaExpand.
        cFlag = 0;
        try {
            sSafeHandler.postDelayed(() -> {
                if (cFlag == 0) {
                    failChatLayerRender(String.valueOf(bizType), "timeOut");
                }
            }, Integer.valueOf(ConfigCenterManager.getBusinessConfig("chatLayerEV", String.valueOf(3000))));
        } catch (NumberFormatException e) {
        }
    }

    /**
     * 重置渲染计时并移除待执行的超时检查
     */
    public static void reset() {
        sChatLayerRenderStartTime = 0;
        // A null token removes every pending callback on this handler, so both expand and render
        // timeout checks are cancelled.
        sSafeHandler.removeCallbacksAndMessages(null);
    }

    /**
     * Bound to the main looper, so the delayed timeout checks run on the main thread.
     */
    private static Handler sSafeHandler = new Handler(Looper.getMainLooper());

    /**
     * 聊天会话页配置命中率
     */
    public static void successChatConfigHit() {
        MsgAsyncMonitor.commitSuccess(MODULE_CHAT, POINT_CHAT_CONFIG_HIT);
    }
    /**
     * 聊天会话页配置命中率
     */
    public static void failChatConfigHit(String errCode, String errMsg) {
        MsgAsyncMonitor.commitFail(MODULE_CHAT, POINT_CHAT_CONFIG_HIT, errCode, errMsg);
    }
}
