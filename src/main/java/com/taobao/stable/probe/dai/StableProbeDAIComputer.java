/*
 * Feeds one probe record through four reporting stages in a fixed order: a DAI model run, an SLS
 * monitor event, a runtime-exception report and a log line. Each stage is a cold Observable that
 * does its work only if its config flags allow, then emits the same input unchanged and completes,
 * so the next stage can start. The flags are static finals, read once when the class loads; later
 * config changes have no effect until the process restarts. The caller's observer is told
 * onComplete when the chain ends, whether it succeeded or failed.
 */
package com.taobao.stable.probe.dai;

import android.text.TextUtils;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.taobao.message.kit.ConfigManager;
import com.taobao.message.kit.model.exception.MsgErrorCode;
import com.taobao.message.kit.model.exception.MsgRTExceptionInfo;
import com.taobao.message.kit.provider.DaiMonitorParam;
import com.taobao.message.kit.provider.IRTExceptionHandler;
import com.taobao.message.kit.provider.MonitorProvider;
import com.taobao.message.kit.util.MessageLog;
import com.taobao.stable.probe.core.TBMsgStableProbeConfig;
import com.taobao.stable.probe.init.TBMsgInitializer;
import com.taobao.stable.probe.proxy.monitor.StableProbeDAIMonitorInfo;
import com.taobao.stable.probe.sdk.log.StableProbeLog;
import com.taobao.stable.probe.sdk.monitor.observer.StableProbeDAIObsever;
import com.taobao.stable.probe.service.TBMsgService;
import com.tmall.android.dai.DAI;
import com.tmall.android.dai.DAICallback;
import com.tmall.android.dai.DAIError;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 *  dai 链接识别服务，collect+dai
 *
 */
@Keep
public class StableProbeDAIComputer {

    private static final String TAG = StableProbeDAIComputer.class.getSimpleName();

    /**
     * Used both for the registration check and for runCompute, so it must match the name the model
     * worker is registered under.
     */
    private static final String CCP_IM_PATH_DETECT_MODEL_WORKER = "ccp_im_path_detect_model_worker";
    /**
     * Evaluated once at class initialisation; every stage reads these cached values.
     */
    private static final boolean isOpenDAI = TBMsgStableProbeConfig.isOpenDAI();
    private static final boolean isMonitorDAI = TBMsgStableProbeConfig.isMonitorDAI();
    private static final boolean isOpenDAILearningModel = TBMsgStableProbeConfig.isOpenDAILearningModel();

    /**
     * Returns at once. All four stages run on a computation thread, and daiObsever may be null.
     */
    public static void input(StableProbeDAIInput input, @Nullable final StableProbeDAIObsever daiObsever) {
        Observable<StableProbeDAIInput> reportDAIObservable = reportDAIObservable(input);
        Observable<StableProbeDAIInput> reportExceptionObservable = reportExceptionObservable(input);
        // concatArray subscribes to each stage only after the previous one completes, so the order
        // is DAI, SLS, exception, tlog. This differs from the order the locals are declared in.
        Observable.concatArray(reportDAIObservable, reportSlsObservable(input), reportExceptionObservable, reportTlogObservable(input))
                .subscribeOn(Schedulers.computation())
                .subscribe(new Observer<StableProbeDAIInput>() {
                    // The disposable is not kept, so this method gives no way to cancel the chain.
                    @Override
                    public void onSubscribe(@NonNull Disposable disposable) {}

                    @Override
                    public void onNext(@NonNull StableProbeDAIInput input) {
                        // Called once per stage, so a full run logs four onNext lines.
                        StableProbeLog.link(TAG + "_" + "onTriggerReport onNext");
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        // An error thrown in any stage ends the chain and skips the later stages,
                        // but daiObsever still receives onComplete, the same signal as on success.
                        StableProbeLog.link(TAG + "_" + "onTriggerReport onError " + e.getMessage());
                        if (daiObsever != null) {
                            daiObsever.onComplete();
                        }
                    }

                    @Override
                    public void onComplete() {
                        StableProbeLog.link(TAG + "_" + "onTriggerReport onComplete");
                        if (daiObsever != null) {
                            daiObsever.onComplete();
                        }
                    }
                });
    }

    private static Observable<StableProbeDAIInput> reportDAIObservable(StableProbeDAIInput input) {
        return Observable.create(new ObservableOnSubscribe<StableProbeDAIInput>() {
            @Override
            public void subscribe(@NonNull final ObservableEmitter<StableProbeDAIInput> emitter) throws Exception {
                // The model lookup is checked last, so the registry is only consulted when both
                // flags are on.
                if (isOpenDAI
                        && isMonitorDAI
                        && DAI.getRegisteredModel(CCP_IM_PATH_DETECT_MODEL_WORKER) != null) {
                    Map<String, Object> map = new HashMap<>();
                    map.put("traceid", input.traceid);
                    map.put("type", input.type);
                    map.put("patch", input.patch);
                    map.put("ext", input.ext);
                    // runCompute reports through a callback, and this stage does not wait for it.
                    // The callback may fire after the whole chain has completed.
                    DAI.runCompute(CCP_IM_PATH_DETECT_MODEL_WORKER, map, new DAICallback() {
                        @Override
                        public void onSuccess(Object... objects) {
                            MessageLog.e(TAG, "onSuccess : " + JSONObject.toJSONString(objects));
                            // The varargs result is turned into JSON text and parsed back as a
                            // list of maps. This gives a uniform shape whatever the model
                            // returned.
                            if (objects != null
                                    && objects.length > 0
                                    && !TextUtils.isEmpty(JSONObject.toJSONString(objects))) {
                                List<HashMap> jsonArray = JSONArray.parseArray(JSONObject.toJSONString(objects), HashMap.class);
                                if (jsonArray != null
                                        && jsonArray.size() > 0) {
                                    // Only the first result's "output" entry is read; any further
                                    // results are ignored.
                                    Object outputObg = jsonArray.get(0).get("output");
                                    if (outputObg != null) {
                                        // String.valueOf turns the output value into text that is
                                        // parsed as a StableProbeDAIOutput. For example, an output
                                        // value of {"upload":true,"count":3} gives upload = true
                                        // and count = 3.
                                        StableProbeDAIOutput output = JSONObject.parseObject(String.valueOf(outputObg), StableProbeDAIOutput.class);
                                        if (output != null
                                                && output.upload) {
                                            StableProbeDAIMonitorInfo daiMonitorInfo = new StableProbeDAIMonitorInfo(input, output);
                                            TBMsgService.getInstance().onTriggerReport(daiMonitorInfo);
                                        }
                                    }
                                }
                            }
                        }

                        @Override
                        public void onError(DAIError error) {
                            // A model failure is only logged and does not affect the reporting
                            // chain.
                            MessageLog.e(TAG, "onError : " + error.toString());
                        }
                    });

                }
                // The input is emitted whether or not the model ran, so the later stages never
                // wait for the DAI result.
                emitter.onNext(input);
                emitter.onComplete();
            }
        });
    }

    private static Observable<StableProbeDAIInput> reportExceptionObservable(StableProbeDAIInput input) {
        return Observable.create(new ObservableOnSubscribe<StableProbeDAIInput>() {
            @Override
            public void subscribe(@NonNull final ObservableEmitter<StableProbeDAIInput> emitter) throws Exception {
                // Sampling by user id: for user 12345, 12345 % 100 = 45, so the user is included
                // only when getDAISampling() is above 45. A sampling value of 0 includes nobody,
                // and 100 or more includes every positive id.
                if (isOpenDAI
                        && isOpenDAILearningModel
                        && TBMsgInitializer.getUserID() > 0
                        && TBMsgInitializer.getUserID() % 100 < TBMsgStableProbeConfig.getDAISampling()) {
                    MsgRTExceptionInfo info = new MsgRTExceptionInfo();
                    Map<String, String> extParams = new HashMap<>();
                    // The extra parameters take only strings, so the whole input is stored as JSON
                    // text.
                    extParams.put("input", JSONObject.toJSONString(input));
                    info.setmExtParams(extParams);
                    // The same trace id string is used by the SLS stage, so both reports carry
                    // matching ids.
                    info.setTraceId(String.valueOf(21001));
                    info.setmErrCode(MsgErrorCode.MSG_ERR_MONITOR_TERMINATOR);
                    IRTExceptionHandler rtExceptionHandler = ConfigManager.getInstance().getRTExceptionHandler();
                    // With no handler configured, the report is dropped, but it is still written
                    // to the link log below.
                    if (rtExceptionHandler != null) {
                        rtExceptionHandler.onRTException(info);
                    }
                    StableProbeLog.link(TAG + "_" + "reportExceptionObservable exception : ", info);
                }
                emitter.onNext(input);
                emitter.onComplete();
            }
        });
    }

    private static Observable<StableProbeDAIInput> reportSlsObservable(StableProbeDAIInput input) {
        return Observable.create(new ObservableOnSubscribe<StableProbeDAIInput>() {
            @Override
            public void subscribe(@NonNull final ObservableEmitter<StableProbeDAIInput> emitter) throws Exception {
                // Same gate as the exception stage, so a sampled user gets both reports or
                // neither.
                if (isOpenDAI
                        && isOpenDAILearningModel
                        && TBMsgInitializer.getUserID() > 0
                        && TBMsgInitializer.getUserID() % 100 < TBMsgStableProbeConfig.getDAISampling()) {
                    String traceid = String.valueOf(21001);
                    String name = traceid + "_" + input.type;
                    Map<String, Object> extInfo = new HashMap<>();
                    // Unlike the exception stage, the input object itself is stored here, not its
                    // JSON text.
                    extInfo.put("input", input);
                    // For an input of type "im", the event name becomes "21001_im".
                    DaiMonitorParam daiMonitorParam = new DaiMonitorParam.Builder("TBMsgStableProbe", input.type, traceid, name)
                            .extInfo(extInfo)
                            .build();
                    MonitorProvider monitorAdapter = ConfigManager.getInstance().getMonitorAdapter();
                    if (monitorAdapter != null) {
                        monitorAdapter.daiMonitor(daiMonitorParam);
                    }
                    StableProbeLog.link(TAG + "_" + "reportSlsObservable sls : ", daiMonitorParam);
                }
                emitter.onNext(input);
                emitter.onComplete();
            }
        });
    }

    private static Observable<StableProbeDAIInput> reportTlogObservable(StableProbeDAIInput input) {
        return Observable.create(new ObservableOnSubscribe<StableProbeDAIInput>() {
            @Override
            public void subscribe(@NonNull final ObservableEmitter<StableProbeDAIInput> emitter) throws Exception {
                // No user check or sampling here: every input is logged whenever both flags are
                // on.
                if (isOpenDAI
                        && isOpenDAILearningModel) {
                    MessageLog.e(TAG + "_" + "reportTlogObservable", JSONObject.toJSONString(input));
                    StableProbeLog.link(TAG + "_" + "reportTlogObservable");
                }
                // Last stage; its onComplete completes the whole chain and triggers the observer's
                // onComplete.
                emitter.onNext(input);
                emitter.onComplete();
            }
        });
    }
}
