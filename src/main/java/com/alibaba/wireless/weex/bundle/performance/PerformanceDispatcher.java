/*
 * Records Weex page lifecycle stages into a growing text log and forwards each event to one
 * optional processor. Every stage except ComponentCreate is formatted and appended, and the whole
 * log so far is pushed into JSExceptionUtils as the last page path. Destruction appends a marker
 * and notifies the processor. Any Throwable raised while handling an event is caught and dropped,
 * so callers never see it.
 */
package com.alibaba.wireless.weex.bundle.performance;

import com.alibaba.wireless.core.util.Global;
import com.alibaba.wireless.core.util.Log;

import java.util.Arrays;

public class PerformanceDispatcher implements IPerformanceDispatcher{

    /**
     * Only one processor is kept; addProcessor replaces any earlier one.
     */
    private IPerformanceProcessor mProcessor;
    private StringBuffer mLogRecorder = new StringBuffer();

    @Override
    public void onStagesEvent(String name, String stage, long timeStamp, Object... obj) {
        try {
            if (!"ComponentCreate".equals(stage)) {
                mLogRecorder.append(format(name, stage, timeStamp, Arrays.deepToString(obj)));
                // Stores the full accumulated log, not just this entry, so the saved path shows
                // every stage seen so far.
                JSExceptionUtils.savePath(mLogRecorder.toString());
            }
            if (mProcessor != null) {
                mProcessor.onStagesEvent(name, stage, timeStamp, obj);
            }
            if (Global.isDebug()) {
                if (!"ComponentCreate".equals(stage)) {
                    Log.d("WXDispatcher", "stage : " + stage + " , obj : " + Arrays.deepToString(obj));
                }
            }
        } catch (Throwable e) {
        }
    }

    @Override
    public void onDestory() {
        try {
            mLogRecorder.append(" , onDestory");
            if (mProcessor != null) {
                mProcessor.onDestroy();
            }
        } catch (Throwable e) {

        }
    }

    public String printer() {
        return mLogRecorder.toString();
    }

    @Override
    public void addProcessor(IPerformanceProcessor processor) {
        this.mProcessor = processor;
    }

    /**
     * Builds one log entry such as "(stage : Degrade , time : 123 , obj : [err]) > ". Only
     * JSException, Degrade and RenderError keep their payload, cut to the first 500 characters;
     * other stages log an empty obj.
     */
    private String format(String name, String stage, long timeStamp, Object obj) {
        Object content = obj;
        if ("JSException".equals(stage) || "Degrade".equals(stage)
                || "RenderError".equals(stage)) {
            content = obj;
            //error log content too long
            if (obj != null && ("" + obj).length() > 500) {
                try {
                    content = ("" + obj).subSequence(0, 500);
                } catch (Exception e) {

                }
            }
        } else {
            content = "";
        }
        StringBuffer buffer = new StringBuffer();
        buffer.append("(");
        buffer.append("stage");
        buffer.append(" : ");
        buffer.append(stage);
        buffer.append(" , ");
        buffer.append("time");
        buffer.append(" : ");
        buffer.append(timeStamp);
        buffer.append(" , ");
        buffer.append("obj");
        buffer.append(" : ");
        buffer.append(content);
        buffer.append(") ");
        buffer.append("> ");

        return buffer.toString();
    }
}
