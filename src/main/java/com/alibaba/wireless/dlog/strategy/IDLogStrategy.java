package com.alibaba.wireless.dlog.strategy;

import java.util.Map;

/**
 * One place DLog records go (SLS, UT, local log), with the rule that says which records it takes.
 */
public interface IDLogStrategy {

    String getStrategyName();

    boolean isEnable(String level, String module, String tag, String errorCode, String pageName);

    void log(String logLevel, String module, String logTrace, String tag, String msg);

    void log(String logLevel, String module, String logTrace, String tag, String errorCode, Map<String, String> args, String pageName);
}
