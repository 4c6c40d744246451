/*
 * Reports Valve events twice: once to DLog with the code, a two-entry argument map and the page
 * class name, and once to the A/B library's `LogUtils` as a single formatted line. Error codes run
 * from 7000 to 7003 and info codes from 7100 to 7102, each paired with a message constant. `getId`
 * builds the identifier shared by both channels and by Valve's debug toasts.
 */
package com.alibaba.wireless.valve.util;

import android.text.TextUtils;

import com.alibaba.ut.abtest.internal.util.ABUtils;
import com.alibaba.ut.abtest.internal.util.LogUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 专项组件的日志上报接口
 */
public class Log {

    /**
     * Used both as the DLog and `LogUtils` tag and inside the formatted content prefix.
     */
    public static final String TAG = "VALVE";
    // 异常
    // 7000-7000 实验未命中
    public static final String ERROR_CODE_EXPERIMENT_NOT_HIT = "7000";
    public static final String MSG_EXPERIMENT_NOT_HIT = "未命中实验";
    // 7001-7001 没有此实验组
    public static final String ERROR_CODE_EXPERIMENT_GROUPS_NOT_FOUND = "7001";
    public static final String MSG_EXPERIMENT_GROUPS_NOT_FOUND = "本地无该实验";
    // 7002-7002 本地无此实验组
    public static final String ERROR_CODE_EXPERIMENT_GROUP_NOT_FOUND = "7002";
    public static final String MSG_EXPERIMENT_GROUP_NOT_FOUND = "本地无该实验组";
    // 7003-7003 本地无兜底实验组
    public static final String ERROR_CODE_BACKUP_GROUP_NOT_FOUND = "7003";
    public static final String MSG_BACKUP_GROUP_NOT_FOUND = "本地无兜底实验组";
    // 消息
    // 7100-7100 实验组被覆盖
    public static final String INFO_CODE_EXPERIMENT_GROUP_BE_COVERED = "7100";
    public static final String MSG_EXPERIMENT_GROUP_BE_COVERED = "实验组被覆盖";
    // 7101-7101 返回本地命中实验组
    public static final String INFO_CODE_EXPERIMENT_GROUP_HIT = "7101";
    public static final String MSG_EXPERIMENT_GROUP_HIT = "返回本地命中实验组";
    // 7102-7102 返回本地兜底实验组
    public static final String INFO_CODE_BACKUP_GROUP_HIT = "7102";
    public static final String MSG_BACKUP_GROUP_HIT = "返回本地兜底实验组";

    /**
     * Info level; `e` below is identical except that it calls the error-level methods of both
     * channels.
     */
    public static void i(String msgCode, String msgContext, String component, String module, String group, Object page) {
        String pageName = getPageName(page);
        com.alibaba.wireless.dlog.DLog.iR(TAG, msgCode, getArgs(msgContext, component, module, group), pageName);
        LogUtils.logIAndReport(TAG, getContent(msgContext, component, module, group, pageName));
    }

    public static void e(String msgCode, String msgContext, String component, String module, String group, Object page) {
        String pageName = getPageName(page);
        com.alibaba.wireless.dlog.DLog.eR(TAG, msgCode, getArgs(msgContext, component, module, group), pageName);
        LogUtils.logEAndReport(TAG, getContent(msgContext, component, module, group, pageName));
    }

    public static String getId(String component, String module, String group) {
        // The experiment key, plus "[group]" only when the group is non-empty. For example, group
        // "backup" gives the key followed by "[backup]", while a null group gives the bare key.
        return ABUtils.generateExperimentKey(component, module) + (!TextUtils.isEmpty(group) ? "[" + group + "]" : "");
    }

    private static Map<String, String> getArgs(String msgContext, String component, String module, String group) {
        // Sized for its two entries, "msg" and "id".
        Map<String, String> args = new HashMap<>(2);
        args.put("msg", msgContext);
        args.put("id", getId(component, module, group));
        return args;
    }

    private static String getContent(String msgContext, String component, String module, String group, String pageName) {
        // For example "【VALVE】本地无该实验组:" followed by the id, then "@" and the page class name when
        // a page was given.
        return "【" + TAG + "】" + msgContext + ":" + getId(component, module, group) + (!TextUtils.isEmpty(pageName) ? "@" + pageName : "");
    }

    private static String getPageName(Object page) {
        // The page's class name, not a title. A null page yields null, which drops the "@" suffix
        // in `getContent`.
        return page == null ? null : page.getClass().getName();
    }
}
