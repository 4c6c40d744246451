// Stand-in for the white-page detector's entry point (com.taobao.monitor.terminator.ApmGodEye): hands
// each stage report on to the stage eye that the launcher set; before one is set, reports are dropped.
package com.taobao.monitor.terminator;

import java.util.Map;

public class ApmGodEye {

    private static volatile StageEye stageEye;

    public static void setStageEye(StageEye eye) {
        stageEye = eye;
    }

    @SafeVarargs
    public static void onStage(String type, String stage, Map<String, Object>... params) {
        StageEye eye = stageEye;
        if (eye != null) {
            eye.onStage(type, stage, params);
        }
    }

    @SafeVarargs
    public static void onError(String type, String stage, String error, Map<String, Object>... extra) {
        StageEye eye = stageEye;
        if (eye != null) {
            eye.onError(type, stage, error, extra);
        }
    }
}
