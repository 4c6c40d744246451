/*
 * Writes DLog records to TLog and picks the TLog call by level: start, terminal, node and info go
 * to logi, warning to logw, error, break and assert to loge, verbose to logv, and any other level
 * to logd. isEnable always returns true, and neither log method consults it.
 */
package com.alibaba.wireless.dlog.strategy;

import com.taobao.tao.log.TLog;

import java.util.HashMap;
import java.util.Map;

public class DTLog implements IDLogStrategy{

    @Override
    public void log(String logLevel, String module, String logTrace, String tag, String msg) {
        // The trace id is not written in this form; a null level throws NullPointerException from
        // the string switch.
        switch (logLevel) {
            case "start":
            case "terminal":
            case "node":
            case "info":
                //保存info信息到系统维护的特定日志文件中
                TLog.logi(module,tag,msg);
                break;
            case "warning":
                //保存告警信息到系统维护的特定日志文件中
                TLog.logw(module,tag,msg);
                break;
            case "error":
            case "break":
            case "assert":
                //保存错误信息到系统维护的特定日志文件中
                TLog.loge(module,tag,msg);
                break;
            case "verbose":
                //保存详细日志到系统维护的特定日志文件中
                TLog.logv(module,tag,msg);
                break;
            default:
                //保存调试信息到系统维护的特定日志文件中
                TLog.logd(module,tag,msg);
                break;
        }
    }

    @Override
    public void log(String logLevel, String module, String logTrace, String tag, String errorCode, Map<String, String> args, String pageName) {
        // Writes into the caller's map, so the caller sees the added logTrace; a null args is
        // replaced by a new map here.
        if (args == null) {
            args = new HashMap<>();
        }
        // errorCode and pageName are not written; the whole args map, trace included, is logged as
        // one toString text such as {k=v, logTrace=t}, in map order.
        args.put("logTrace",logTrace);
        switch (logLevel) {
            case "start":
            case "terminal":
            case "node":
            case "info":
                TLog.logi(module,tag,args.toString());
                break;
            case "warning":
                //保存告警信息到系统维护的特定日志文件中
                TLog.logw(module,tag,args.toString());
                break;
            case "error":
            case "break":
            case "assert":
                //保存错误信息到系统维护的特定日志文件中
                TLog.loge(module,tag,args.toString());
                break;
            case "verbose":
                //保存详细日志到系统维护的特定日志文件中
                TLog.logv(module,tag,args.toString());
                break;
            default:
                //保存调试信息到系统维护的特定日志文件中
                TLog.logd(module,tag,args.toString());
                break;
        }
    }

    @Override
    public String getStrategyName() {
        // Returned as the strategy name; isEnable here does not use it.
        return "TLog";
    }

    @Override
    public boolean isEnable(String level,String module, String tag, String errorCode, String pageName) {
        // Unlike the base class, no DLog config lookup is made.
        return true;
    }

}
