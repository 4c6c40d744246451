/*
 * Maps string task ids to task instances so a task chain can fetch a task by its id. Every task is
 * built once, eagerly, when the provider is constructed, and each is keyed by the same string it
 * receives in its constructor. provideTask is a plain map lookup, so repeated calls for one id
 * return the same instance and an id with no entry returns null. Each id DefaultGenerator adds to
 * its chains is a key here, and clear empties the map with nothing in the class to refill it.
 */
package com.alibaba.mro;

import com.alibaba.wireless.launcher.biz.task.InitAPMSecondary;
import com.alibaba.wireless.launcher.biz.task.InitAPMTask;
import com.alibaba.wireless.launcher.biz.task.InitAVFSTask;
import com.alibaba.wireless.launcher.biz.task.InitAccsTask;
import com.alibaba.wireless.launcher.biz.task.InitAliMemberTask;
import com.alibaba.wireless.launcher.biz.task.InitAliPrivacyTask;
import com.alibaba.wireless.launcher.biz.task.InitAlisdkTask;
import com.alibaba.wireless.launcher.biz.task.InitArtcTask;
import com.alibaba.wireless.launcher.biz.task.InitAusTask;
import com.alibaba.wireless.launcher.biz.task.InitChannelAccsTask;
import com.alibaba.wireless.launcher.biz.task.InitCommonUiTask;
import com.alibaba.wireless.launcher.biz.task.InitCookieTask;
import com.alibaba.wireless.launcher.biz.task.InitCybertronTask;
import com.alibaba.wireless.launcher.biz.task.InitDBRegistryTask;
import com.alibaba.wireless.launcher.biz.task.InitDLogTask;
import com.alibaba.wireless.launcher.biz.task.InitDaiTask;
import com.alibaba.wireless.launcher.biz.task.InitDeviceIdTask;
import com.alibaba.wireless.launcher.biz.task.InitFavoriteTask;
import com.alibaba.wireless.launcher.biz.task.InitFeedbackTask;
import com.alibaba.wireless.launcher.biz.task.InitFlowGatewayTask;
import com.alibaba.wireless.launcher.biz.task.InitFlutterTask;
import com.alibaba.wireless.launcher.biz.task.InitHaTask;
import com.alibaba.wireless.launcher.biz.task.InitHttpDnsTask;
import com.alibaba.wireless.launcher.biz.task.InitInteractiveTask;
import com.alibaba.wireless.launcher.biz.task.InitLibProxyTask;
import com.alibaba.wireless.launcher.biz.task.InitLiveManagerTask;
import com.alibaba.wireless.launcher.biz.task.InitLiveTask;
import com.alibaba.wireless.launcher.biz.task.InitMThunderSettingsTask;
import com.alibaba.wireless.launcher.biz.task.InitMiniAppTask;
import com.alibaba.wireless.launcher.biz.task.InitModelTask;
import com.alibaba.wireless.launcher.biz.task.InitMotuCrashTask;
import com.alibaba.wireless.launcher.biz.task.InitMsgTask;
import com.alibaba.wireless.launcher.biz.task.InitMtopApiTask;
import com.alibaba.wireless.launcher.biz.task.InitNavConfigTask;
import com.alibaba.wireless.launcher.biz.task.InitNavTask;
import com.alibaba.wireless.launcher.biz.task.InitNetworkStrategyTask;
import com.alibaba.wireless.launcher.biz.task.InitNetworkTask;
import com.alibaba.wireless.launcher.biz.task.InitOrangeTask;
import com.alibaba.wireless.launcher.biz.task.InitPhaTask;
import com.alibaba.wireless.launcher.biz.task.InitPickTask;
import com.alibaba.wireless.launcher.biz.task.InitPluginTask;
import com.alibaba.wireless.launcher.biz.task.InitPopLayerTask;
import com.alibaba.wireless.launcher.biz.task.InitRocPagePreloadTask;
import com.alibaba.wireless.launcher.biz.task.InitRocTemplatePreloadTask;
import com.alibaba.wireless.launcher.biz.task.InitSearchTask;
import com.alibaba.wireless.launcher.biz.task.InitSecurityManagerTask;
import com.alibaba.wireless.launcher.biz.task.InitSessionTask;
import com.alibaba.wireless.launcher.biz.task.InitSpaceXTask;
import com.alibaba.wireless.launcher.biz.task.InitSpacexConfigTask;
import com.alibaba.wireless.launcher.biz.task.InitSpacexPreTask;
import com.alibaba.wireless.launcher.biz.task.InitTLogAccsTask;
import com.alibaba.wireless.launcher.biz.task.InitTLogTask;
import com.alibaba.wireless.launcher.biz.task.InitToastHookTask;
import com.alibaba.wireless.launcher.biz.task.InitTouchTask;
import com.alibaba.wireless.launcher.biz.task.InitTrafficFlowTask;
import com.alibaba.wireless.launcher.biz.task.InitUCPreTask;
import com.alibaba.wireless.launcher.biz.task.InitUoneTask;
import com.alibaba.wireless.launcher.biz.task.InitUpdateTask;
import com.alibaba.wireless.launcher.biz.task.InitUserTrackLiteTask;
import com.alibaba.wireless.launcher.biz.task.InitUserTrackTask;
import com.alibaba.wireless.launcher.biz.task.InitUtdidTask;
import com.alibaba.wireless.launcher.biz.task.InitViewCacheTask;
import com.alibaba.wireless.launcher.biz.task.InitViewSyncTask;
import com.alibaba.wireless.launcher.biz.task.InitWangwangTask;
import com.alibaba.wireless.launcher.biz.task.InitWebPlugin;
import com.alibaba.wireless.launcher.biz.task.InitWeexTask;
import com.alibaba.wireless.launcher.biz.task.InitWindvaneExtendTask;
import com.alibaba.wireless.launcher.biz.task.InitWingTask;
import com.alibaba.wireless.launcher.biz.task.InitXStateTask;
import com.taobao.android.job.core.task.Task;
import com.taobao.android.job.core.task.TaskProvider;

import java.util.HashMap;
import java.util.Map;

/**
 * Type arguments String and Void match the Task<String, Void> values stored in the map, so
 * provideTask can return them unchanged.
 */
public class LauncherProvider implements TaskProvider<String, Void> {
    /**
     * Filled by an instance initializer inside an anonymous HashMap subclass, which runs all the
     * puts while this field is initialised during LauncherProvider construction. The 69 entries
     * grow HashMap's default 16-slot table through resizes at the 13th, 25th and 49th insert,
     * ending at 128 slots.
     */
    private final Map<String, Task<String, Void>> tasks = new HashMap<String, Task<String, Void>>() {
        {
            // Lookups use String equality, so each key must be spelled and cased exactly as the
            // literal ids in DefaultGenerator; a second put with the same key would replace the
            // earlier task.
            put("InitAPMSecondary", new InitAPMSecondary("InitAPMSecondary"));
            put("InitAPMTask", new InitAPMTask("InitAPMTask"));
            put("InitAVFSTask", new InitAVFSTask("InitAVFSTask"));
            // InitAccsTask is the start of the beginWith chain in both genMainBootFinished and
            // genMainSchemaPushWaked.
            put("InitAccsTask", new InitAccsTask("InitAccsTask"));
            put("InitAliMemberTask", new InitAliMemberTask("InitAliMemberTask"));
            put("InitAliPrivacyTask", new InitAliPrivacyTask("InitAliPrivacyTask"));
            // InitAlisdkTask sits in the middle of the linked run in genMainAttachHead, second in
            // a pair with InitXStateTask and first in a pair with InitCybertronTask.
            put("InitAlisdkTask", new InitAlisdkTask("InitAlisdkTask"));
            put("InitArtcTask", new InitArtcTask("InitArtcTask"));
            put("InitAusTask", new InitAusTask("InitAusTask"));
            put("InitChannelAccsTask", new InitChannelAccsTask("InitChannelAccsTask"));
            put("InitCommonUiTask", new InitCommonUiTask("InitCommonUiTask"));
            // InitCookieTask is used in genChannelAttach and genMainAttachHead, and the same
            // instance is returned for both because the map holds one object per key.
            put("InitCookieTask", new InitCookieTask("InitCookieTask"));
            put("InitCybertronTask", new InitCybertronTask("InitCybertronTask"));
            put("InitDBRegistryTask", new InitDBRegistryTask("InitDBRegistryTask"));
            put("InitDLogTask", new InitDLogTask("InitDLogTask"));
            put("InitDaiTask", new InitDaiTask("InitDaiTask"));
            put("InitDeviceIdTask", new InitDeviceIdTask("InitDeviceIdTask"));
            put("InitFavoriteTask", new InitFavoriteTask("InitFavoriteTask"));
            put("InitFeedbackTask", new InitFeedbackTask("InitFeedbackTask"));
            put("InitFlowGatewayTask", new InitFlowGatewayTask("InitFlowGatewayTask"));
            put("InitFlutterTask", new InitFlutterTask("InitFlutterTask"));
            put("InitHaTask", new InitHaTask("InitHaTask"));
            put("InitHttpDnsTask", new InitHttpDnsTask("InitHttpDnsTask"));
            put("InitInteractiveTask", new InitInteractiveTask("InitInteractiveTask"));
            put("InitLibProxyTask", new InitLibProxyTask("InitLibProxyTask"));
            put("InitLiveManagerTask", new InitLiveManagerTask("InitLiveManagerTask"));
            put("InitLiveTask", new InitLiveTask("InitLiveTask"));
            put("InitMThunderSettingsTask", new InitMThunderSettingsTask("InitMThunderSettingsTask"));
            put("InitMiniAppTask", new InitMiniAppTask("InitMiniAppTask"));
            put("InitModelTask", new InitModelTask("InitModelTask"));
            put("InitMotuCrashTask", new InitMotuCrashTask("InitMotuCrashTask"));
            put("InitMsgTask", new InitMsgTask("InitMsgTask"));
            put("InitMtopApiTask", new InitMtopApiTask("InitMtopApiTask"));
            put("InitNavConfigTask", new InitNavConfigTask("InitNavConfigTask"));
            put("InitNavTask", new InitNavTask("InitNavTask"));
            put("InitNetworkStrategyTask", new InitNetworkStrategyTask("InitNetworkStrategyTask"));
            // InitNetworkTask is, like InitCookieTask, added in channel attach and in main attach
            // head, where it is also paired with InitXStateTask.
            put("InitNetworkTask", new InitNetworkTask("InitNetworkTask"));
            put("InitOrangeTask", new InitOrangeTask("InitOrangeTask"));
            put("InitPhaTask", new InitPhaTask("InitPhaTask"));
            put("InitPickTask", new InitPickTask("InitPickTask"));
            put("InitPluginTask", new InitPluginTask("InitPluginTask"));
            put("InitPopLayerTask", new InitPopLayerTask("InitPopLayerTask"));
            put("InitRocPagePreloadTask", new InitRocPagePreloadTask("InitRocPagePreloadTask"));
            put("InitRocTemplatePreloadTask", new InitRocTemplatePreloadTask("InitRocTemplatePreloadTask"));
            put("InitSearchTask", new InitSearchTask("InitSearchTask"));
            // InitSecurityManagerTask, InitAVFSTask and InitNetworkStrategyTask are each added in
            // genChannelAttach and genMainLaunch, and lookups in both phases return the single
            // instance built here.
            put("InitSecurityManagerTask", new InitSecurityManagerTask("InitSecurityManagerTask"));
            put("InitSessionTask", new InitSessionTask("InitSessionTask"));
            put("InitSpaceXTask", new InitSpaceXTask("InitSpaceXTask"));
            put("InitSpacexConfigTask", new InitSpacexConfigTask("InitSpacexConfigTask"));
            put("InitSpacexPreTask", new InitSpacexPreTask("InitSpacexPreTask"));
            // InitTLogAccsTask is only reached as a follower of InitAccsTask in the beginWith
            // chains.
            put("InitTLogAccsTask", new InitTLogAccsTask("InitTLogAccsTask"));
            put("InitTLogTask", new InitTLogTask("InitTLogTask"));
            put("InitToastHookTask", new InitToastHookTask("InitToastHookTask"));
            put("InitTouchTask", new InitTouchTask("InitTouchTask"));
            put("InitTrafficFlowTask", new InitTrafficFlowTask("InitTrafficFlowTask"));
            put("InitUCPreTask", new InitUCPreTask("InitUCPreTask"));
            put("InitUoneTask", new InitUoneTask("InitUoneTask"));
            put("InitUpdateTask", new InitUpdateTask("InitUpdateTask"));
            put("InitUserTrackLiteTask", new InitUserTrackLiteTask("InitUserTrackLiteTask"));
            // InitUserTrackTask is added in genChannelAttach and genMainAttachHead.
            put("InitUserTrackTask", new InitUserTrackTask("InitUserTrackTask"));
            put("InitUtdidTask", new InitUtdidTask("InitUtdidTask"));
            put("InitViewCacheTask", new InitViewCacheTask("InitViewCacheTask"));
            put("InitViewSyncTask", new InitViewSyncTask("InitViewSyncTask"));
            put("InitWangwangTask", new InitWangwangTask("InitWangwangTask"));
            put("InitWebPlugin", new InitWebPlugin("InitWebPlugin"));
            // InitWeexTask is added in three phases, boot finished, schema wake and push wake, all
            // resolving to this one instance.
            put("InitWeexTask", new InitWeexTask("InitWeexTask"));
            put("InitWindvaneExtendTask", new InitWindvaneExtendTask("InitWindvaneExtendTask"));
            put("InitWingTask", new InitWingTask("InitWingTask"));
            // InitXStateTask joins the most links of any id: two pairs where it is second and one
            // where it is first, all in genMainAttachHead.
            put("InitXStateTask", new InitXStateTask("InitXStateTask"));
        }
    };

    /**
     * No fallback or lazy creation on a miss; an unknown id gives null, a null id also gives null
     * because HashMap permits the lookup and no null key is stored, and after clear every id gives
     * null.
     */
    @Override
    public Task<String, Void> provideTask(String id) {

        return tasks.get(id);
    }

    /**
     * Removes every entry at once; from then on this provider resolves no ids.
     */
    public void clear() {
        tasks.clear();
    }
}
