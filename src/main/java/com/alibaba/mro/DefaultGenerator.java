/*
 * Fills the task chain for each launch phase this class overrides, by adding string task ids to
 * the DAGTaskChain it is handed. Phases that add ids mostly do so one at a time with
 * createInitialTask, and a few also link ids with createTaskPair or beginWith(...).then(...). The
 * ids are the keys LauncherProvider.provideTask looks up, so an id added here with no entry in
 * that map would make provideTask return null. Several ids recur across phases, such as
 * InitUserTrackTask and InitWeexTask, while sixteen phases add nothing.
 */
package com.alibaba.mro;

import com.taobao.android.job.core.DAGTaskChain;
import com.taobao.android.launcher.config.Generator;

public final class DefaultGenerator implements Generator<String> {

    /**
     * Channel attach adds eight ids and links none of them; InitSecurityManagerTask, InitAVFSTask
     * and InitNetworkStrategyTask are added again in genMainLaunch.
     */
    @Override
    public void genChannelAttach(DAGTaskChain<String> taskChain) {
        taskChain.createInitialTask("InitUserTrackTask");
        taskChain.createInitialTask("InitChannelAccsTask");
        taskChain.createInitialTask("InitCookieTask");
        taskChain.createInitialTask("InitNetworkTask");
        taskChain.createInitialTask("InitSecurityManagerTask");
        taskChain.createInitialTask("InitAVFSTask");
        taskChain.createInitialTask("InitNetworkStrategyTask");
        taskChain.createInitialTask("InitXStateTask");
    }
    
    /**
     * Besides five plain ids, this phase links ids in a run: InitNetworkTask and InitCookieTask
     * are each paired with InitXStateTask as the second id, InitXStateTask is then the first id of
     * a pair with InitAlisdkTask, and InitAlisdkTask is first in a pair with InitCybertronTask.
     */
    @Override
    public void genMainAttachHead(DAGTaskChain<String> taskChain) {
        taskChain.createInitialTask("InitDBRegistryTask");
        taskChain.createInitialTask("InitUserTrackTask");
        taskChain.createInitialTask("InitAPMTask");
        taskChain.createInitialTask("InitSpacexPreTask");
        taskChain.createInitialTask("InitOrangeTask");

        // The InitAlisdkTask pair is made before InitAlisdkTask appears as the second id of the
        // InitXStateTask pair below, so pairs here are listed in a different order from the run
        // they form.
        taskChain.createTaskPair("InitAlisdkTask","InitCybertronTask");
        // InitCookieTask and InitNetworkTask are added on their own and then also used as the
        // first id of the pairs that follow.
        taskChain.createInitialTask("InitCookieTask");
        taskChain.createInitialTask("InitNetworkTask");
        taskChain.createTaskPair("InitNetworkTask","InitXStateTask");
        taskChain.createTaskPair("InitCookieTask","InitXStateTask");
        taskChain.createTaskPair("InitXStateTask","InitAlisdkTask");


    }

    /**
     * Adds eight ids for the tail of main attach, with no links among them.
     */
    @Override
    public void genMainAttachTail(DAGTaskChain<String> taskChain) {
        taskChain.createInitialTask("InitFlowGatewayTask");
        taskChain.createInitialTask("InitMotuCrashTask");
        taskChain.createInitialTask("InitTLogTask");
        taskChain.createInitialTask("InitSearchTask");
        taskChain.createInitialTask("InitSessionTask");
        taskChain.createInitialTask("InitNavTask");
        taskChain.createInitialTask("InitPopLayerTask");
        taskChain.createInitialTask("InitAliPrivacyTask");
    }

    @Override
    public void genMainBootFinished(DAGTaskChain<String> taskChain) {

        taskChain.createInitialTask("InitTouchTask");

        // InitAccsTask starts a chain that one then call continues to InitWangwangTask and
        // InitTLogAccsTask; genMainSchemaPushWaked builds the same chain with those two follower
        // ids in reverse order.
        taskChain.beginWith("InitAccsTask").then("InitWangwangTask", "InitTLogAccsTask");
        taskChain.createInitialTask("InitDaiTask");
        // InitWingTask and InitWindvaneExtendTask are only ever added as this pair, here and in
        // genMainSchemaPushWaked.
        taskChain.createTaskPair("InitWingTask", "InitWindvaneExtendTask");
        taskChain.createInitialTask("InitWeexTask");
        taskChain.createInitialTask("InitFeedbackTask");
    }

    @Override
    public void genMainCreate(DAGTaskChain<String> taskChain) {
        taskChain.createInitialTask("InitAliMemberTask");

        taskChain.createInitialTask("InitCommonUiTask");
        taskChain.createInitialTask("InitLibProxyTask");
        taskChain.createInitialTask("InitMtopApiTask");

        taskChain.createInitialTask("InitViewSyncTask");
    }

    /**
     * First-activity phase adds seven unlinked ids.
     */
    @Override
    public void genMainFirstActivity(DAGTaskChain<String> taskChain) {
        taskChain.createInitialTask("InitUpdateTask");
        taskChain.createInitialTask("InitAusTask");

        taskChain.createInitialTask("InitDeviceIdTask");
        taskChain.createInitialTask("InitSpaceXTask");
        taskChain.createInitialTask("InitInteractiveTask");
        taskChain.createInitialTask("InitPhaTask");
        taskChain.createInitialTask("InitMsgTask");
        
    }

    @Override
    public void genMainIdle(DAGTaskChain<String> taskChain) {
        // InitAPMSecondary is the one id without the Task suffix, and it must stay spelled exactly
        // as its key in LauncherProvider.
        taskChain.createInitialTask("InitAPMSecondary");

        taskChain.createInitialTask("InitFlutterTask");
        taskChain.createInitialTask("InitSpacexConfigTask");

        taskChain.createInitialTask("InitArtcTask");


    }

    @Override
    public void genMainLaunch(DAGTaskChain<String> taskChain) {
        taskChain.createInitialTask("InitSecurityManagerTask");
        taskChain.createInitialTask("InitAVFSTask");
        taskChain.createInitialTask("InitNetworkStrategyTask");
        taskChain.createInitialTask("InitUtdidTask");
    }

    /**
     * This and every other override with an empty body leaves the chain exactly as received, so
     * those phases get no tasks from this generator.
     */
    @Override
    public void genSafeModeAttach(DAGTaskChain<String> taskChain) {

    }

    @Override
    public void genUCAttach(DAGTaskChain<String> taskChain) {

    }

    @Override
    public void genWindmillAttach(DAGTaskChain<String> taskChain) {
    }

    @Override
    public void genWindmillCreate(DAGTaskChain<String> taskChain) {
    }

    @Override
    public void genWindmillFirstActivity(DAGTaskChain<String> taskChain) {
    }

    @Override
    public void genMainAttachDebug(DAGTaskChain<String> taskChain) {

    }

    @Override
    public void genMainBackground(DAGTaskChain<String> taskChain) {
    }

    @Override
    public void genMainForeground(DAGTaskChain<String> taskChain) {
    }

    @Override
    public void genMainIdle5s(DAGTaskChain<String> taskChain) {
    }

    @Override
    public void genMainIdle10s(DAGTaskChain<String> taskChain) {
    }

    @Override
    public void genMainIdle15s(DAGTaskChain<String> taskChain) {
    }

    @Override
    public void genMainIdle30s(DAGTaskChain<String> taskChain) {
    }

    @Override
    public void genMainAttach(DAGTaskChain<String> taskChain) {
    }

    @Override
    public void genMainLogin(DAGTaskChain<String> taskChain) {
    }

    @Override
    public void genMainColdLogin(DAGTaskChain<String> taskChain) {
    }

    @Override
    public void genMainLogout(DAGTaskChain<String> taskChain) {
    }

    /**
     * Schema wake adds only InitWeexTask and InitTouchTask, both of which genMainBootFinished also
     * adds.
     */
    @Override
    public void genMainSchemaWaked(DAGTaskChain<String> taskChain) {
        taskChain.createInitialTask("InitWeexTask");
        taskChain.createInitialTask("InitTouchTask");
    }

    @Override
    public void genMainSchemaPushWaked(DAGTaskChain<String> taskChain) {
        taskChain.beginWith("InitAccsTask").then("InitTLogAccsTask", "InitWangwangTask");
        taskChain.createInitialTask("InitWeexTask");
        taskChain.createTaskPair("InitWingTask", "InitWindvaneExtendTask");
    }
}
