/*
 * Reports each stage of a task's life (protocol fetch, decision inputs, native, mtop and final
 * decision results, action, finish) to two sinks at once: a DataTrack custom event and a DLog info
 * line. Each public tracker turns its inputs into a map of strings, mostly JSON text, and passes
 * it to the private customNodeEvent, which writes to both sinks. taskFinish additionally sends an
 * asynchronous mtop request announcing the task result. Everything is static and nothing is kept
 * between calls.
 */
package com.alibaba.wireless.rehoboam.monitor;

import com.alibaba.fastjson.JSON;
import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.dlog.DLog;
import com.alibaba.wireless.mvvm.support.mtop.MtopApi;
import com.alibaba.wireless.mvvm.support.mtop.POJOResponse;
import com.alibaba.wireless.net.NetDataListener;
import com.alibaba.wireless.net.NetRequest;
import com.alibaba.wireless.net.NetResult;
import com.alibaba.wireless.net.NetService;
import com.alibaba.wireless.rehoboam.runtime.netdata.DecisionBean;
import com.alibaba.wireless.rehoboam.runtime.netdata.ListData;
import com.alibaba.wireless.ut.DataTrack;

import java.util.HashMap;
import java.util.Map;

public class ComputeMonitor {

    /**
     * Used both as the DataTrack scene and as the DLog tag.
     */
    public static final String SCENE = "rehoboam";
    // 各种生命周期
    public static final String FETCH_PROTOCOL_EVENT = "fetch_protocol";
    public static final String BEFORE_DECISION_EVENT = "before_make_decision";
    public static final String MAKE_DECISION_NATIVE_EVENT = "make_decision_native_result";
    public static final String MAKE_DECISION_MTOP_EVENT = "make_decision_mtop_result";
    public static final String MAKE_DECISION_FINALLY_EVENT = "make_decision_finally_result";
    public static final String DO_ACTION_EVENT = "do_action";
    public static final String REPORT_FINISH_EVENT = "report_finish";

    /**
     * Passes an empty map, so the logged "args" field is the JSON text of an empty object.
     */
    public static void customNodeEvent(String eventName, String id, String sourceAB) {
        customNodeEvent(eventName, id, sourceAB, new HashMap<String, String>());
    }

    private static void customNodeEvent(final String eventName, final String id, String sourceAB, Map<String, String> args) {
        DataTrack.getInstance().customEvent(SCENE, eventName, id, sourceAB, args);

        // The whole args map goes into the log as one JSON string, so the log line carries the
        // same payload as the tracked event.
        Map<String, String> lazdLogInfo = new HashMap<String, String>();
        lazdLogInfo.put("event", eventName);
        lazdLogInfo.put("id", id);
        lazdLogInfo.put("args", JSON.toJSONString(args));
        // The numeric code becomes the log code as text; an event name that is not listed in
        // eventToCode is logged as "0".
        DLog.i(SCENE, eventToCode(eventName) + "", lazdLogInfo, "");
    }

    /**
     * Maps each lifecycle event name to a fixed code, e.g. DO_ACTION_EVENT gives 4005; a string
     * switch on a null name throws NullPointerException.
     */
    private static int eventToCode(String event) {
        switch (event) {
            case FETCH_PROTOCOL_EVENT:
                return 4000;
            case BEFORE_DECISION_EVENT:
                return 4001;
            case MAKE_DECISION_NATIVE_EVENT:
                return 4002;
            case MAKE_DECISION_MTOP_EVENT:
                return 4003;
            case MAKE_DECISION_FINALLY_EVENT:
                return 4004;
            case DO_ACTION_EVENT:
                return 4005;
            case REPORT_FINISH_EVENT:
                return 4006;
            default:
                return 0;
        }
    }

    /**
     * Serializes the whole task definition; the bean must not be null because getListId is called
     * on it.
     */
    public static void trackFetchProtocol(ListData.TaskDefineBean taskDefineBean) {
        Map<String, String> args = new HashMap<>();
        args.put("protocol", JSON.toJSONString(taskDefineBean));

        customNodeEvent(FETCH_PROTOCOL_EVENT, taskDefineBean.getListId(), "", args);
    }

    public static void trackBeforeMakeDecision(ListData.TaskDefineBean taskDefineBean) {
        Map<String, String> args = new HashMap<>();
        // Match and decision are added only when present, so a missing one leaves the key out
        // instead of writing a value.
        if (taskDefineBean.match != null) {
            args.put("match", JSON.toJSONString(taskDefineBean.match));
        }
        if (taskDefineBean.decision != null) {
            args.put("decision", JSON.toJSONString(taskDefineBean.decision));

        }
        customNodeEvent(BEFORE_DECISION_EVENT, taskDefineBean.getListId(), "", args);
    }

    public static void trackMakeDecisionNative(Map<String, String> match, DecisionBean decision, String id, boolean decisionResult) {
        Map<String, String> args = new HashMap<>();
        args.put("match", JSON.toJSONString(match));
        args.put("decision", JSON.toJSONString(decision));
        // The boolean is stored as the text "true" or "false".
        args.put("decisionResult", decisionResult + "");

        customNodeEvent(MAKE_DECISION_NATIVE_EVENT, id, "", args);
    }
    /**
     * mtopParam and mtopResponse are stored as given, not serialized again, so they are expected
     * to already be text.
     */
    public static void trackMakeDecisionMtop(Map<String, String> match, DecisionBean decision, String id, String mtopParam, String mtopResponse, boolean decisionResult) {
        Map<String, String> args = new HashMap<>();
        args.put("match", JSON.toJSONString(match));
        args.put("decision", JSON.toJSONString(decision));
        args.put("decisionResult", decisionResult + "");
        args.put("mtopParam", mtopParam);
        args.put("mtopResult", mtopResponse);

        customNodeEvent(MAKE_DECISION_MTOP_EVENT, id, "", args);
    }
    public static void trackMakeDecisionFinally(ListData.TaskDefineBean taskDefineBean, boolean finallyResult) {
        Map<String, String> args = new HashMap<>();
        if (taskDefineBean.match != null) {
            args.put("match", JSON.toJSONString(taskDefineBean.match));
        }
        if (taskDefineBean.decision != null) {
            args.put("decision", JSON.toJSONString(taskDefineBean.decision));

        }
        // Same payload as trackBeforeMakeDecision plus the final result, so the two events can be
        // compared.
        args.put("finallyResult", finallyResult + "");

        customNodeEvent(MAKE_DECISION_FINALLY_EVENT, taskDefineBean.getListId(), "", args);
    }
    public static void trackDoAction(ListData.TaskDefineBean taskDefineBean) {
        Map<String, String> args = new HashMap<>();
        args.put("actionParam", JSON.toJSONString(taskDefineBean.getActionParam()));

        // The action type fills the sourceAB argument; every other tracker passes an empty string
        // there.
        customNodeEvent(DO_ACTION_EVENT, taskDefineBean.getListId(), taskDefineBean.getActionType(), args);
    }
    /**
     * Sends the finish report for a task instance over mtop, without session or ecode, carrying
     * the instance id and the success flag.
     */
    public static void taskFinish(long taskId, boolean success) {
        NetService netProxy = ServiceManager.get(NetService.class);
        MtopApi proxy = new MtopApi();
        proxy.API_NAME = "mtop.alibaba.cbu.rehoboam.taskinstance.finish";
        proxy.VERSION = "1.0";
        proxy.NEED_SESSION = false;
        proxy.NEED_ECODE = false;
        proxy.put("taskInstanceId", taskId);
        proxy.put("success", success);

        // The request runs asynchronously and the listener ignores progress and results, so this
        // method does not wait for the server.
        netProxy.asynConnect(new NetRequest(proxy, POJOResponse.class), new NetDataListener() {
            @Override
            public void onProgress(String eventName, int total, int current) {
            }

            @Override
            public void onDataArrive(NetResult netResult) {
            }
        });
        // The finish event is tracked right after the request is sent, whatever the request later
        // returns, with the task id turned into text as the event id.
        Map<String, String> args = new HashMap<>();
        customNodeEvent(REPORT_FINISH_EVENT, taskId + "", "", args);
    }
}
