/*
 * Reports an error in a fixed order: a format log entry, an onError bubble event dispatched from
 * the node if there is one, an RT error report keyed by tag, and then a RuntimeException, but only
 * when crash is set and Env.isDebug() is true. An instance holds a fixed tag, crash flag and
 * optional node, so it can be passed directly as an RxJava error Consumer. The two static report
 * overloads do the same work for a message string or for a Throwable.
 */
package com.taobao.message.container.common.custom.exception;

import com.taobao.message.container.common.event.BubbleEvent;
import com.taobao.message.container.common.event.IEventNode;
import com.taobao.message.container.common.util.RTErrorUtil;
import com.taobao.message.kit.util.Env;
import com.taobao.message.kit.util.MessageLog;
import com.taobao.message.kit.util.TextUtils;

import io.reactivex.functions.Consumer;

public class ExceptionReporter implements Consumer<Throwable> {

    private String tag;
    private boolean crash;
    private IEventNode node;

    public ExceptionReporter(String tag, boolean crash) {
        this.tag = tag;
        this.crash = crash;
    }

    public ExceptionReporter(String tag, boolean crash, IEventNode node) {
        this.tag = tag;
        this.node = node;
        this.crash = crash;
    }

    @Override
    public void accept(Throwable throwable) throws Exception {
        report(tag, throwable, crash, node);
    }

    public static void report(String tag, String msg, boolean crash, IEventNode node){
        // A msg that TextUtils.isEmpty accepts is logged as "unknown".
        MessageLog.ftl(new MessageLog.FormatLog.Builder().type(1).module(21).point(-1001).errMsg(TextUtils.isEmpty(msg) ? "unknown" : msg).build());
        if(node != null){
            node.dispatch(new BubbleEvent<>("event.base.frame.onError"));
        }
        // The string overload has no Throwable, so it passes null to the RT report.
        RTErrorUtil.reportRTError(tag, null);
        // The throw comes after the log, the event and the report, so all three still happen
        // before a debug crash; otherwise the method just returns.
        if(crash && Env.isDebug()) {
            throw new RuntimeException(msg);
        }
    }

    public static void report(String tag, Throwable throwable, boolean crash, IEventNode node) {
        MessageLog.ftl(new MessageLog.FormatLog.Builder().type(1).module(21).point(-1001)
                .errMsg(throwable == null ? "unknown" : throwable.toString()).build());
        if(node != null){
            node.dispatch(new BubbleEvent<>("event.base.frame.onError"));
        }
        RTErrorUtil.reportRTError(tag, throwable);
        if (crash && Env.isDebug()) {
            throw new RuntimeException(throwable);
        }
    }
}
