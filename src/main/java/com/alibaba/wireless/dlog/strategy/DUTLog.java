/*
 * Reports a DLog record as a user-track event through the init config's trackEvent, after the
 * base-class isEnable check, with the level, trace, tag and error code added to the event
 * parameters.
 */
package com.alibaba.wireless.dlog.strategy;

import com.alibaba.wireless.dlog.DLog;

import java.util.HashMap;
import java.util.Map;

/**
 * 利用用户行为埋点上报数据 如果你想上报的日志 出现在用户行为的工作台 建议使用此方法
 */
public class DUTLog extends AbstractDLogStrategy {


    @Override
    public void log(String logLevel, String module, String logTrace, String tag, String errorCode, Map<String, String> args, String pageName) {

        if(!isEnable(logLevel,module,tag,errorCode,pageName)){
            return;
        }

        // A non-null args is used in place, so the caller's map gains the level, logTrace, tag,
        // errorCode and code keys; a null one gets a new map.
        Map<String,String> params;
        if(args == null){
            params = new HashMap<>(2);
        }else {
            params = args;
        }

        params.put("level",logLevel);
        params.put("logTrace",logTrace);
        params.put("tag",tag);
        // errorCode goes under both errorCode and code, even when it is null.
        params.put("errorCode",errorCode);
        params.put("code",errorCode);

        switch (logLevel) {
            case "start":
            case "terminal":
            case "node":
            case "info":
                break;
            case "assert":
            case "error":
            case "break":
            case "warning":
            case "verbose":
            default:
                break;
        }

        //保存系统级别的日志
        if(DLog.getInitConfig() != null){
            // The record is sent as event 19999 with pageName and module; with no init config it
            // is dropped silently.
            DLog.getInitConfig().trackEvent(null,
                    19999,
                    pageName,
                    module,
                    null,
                    params
            );
        }

    }


    @Override
    public String getStrategyName() {
        return "UserTrack";
    }

    @Override
    public void log(String logLevel, String module, String logTrace, String tag, String msg) {

    }
}
