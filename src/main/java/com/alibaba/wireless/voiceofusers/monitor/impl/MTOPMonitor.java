/*
 * Records network requests per activity and renders them as API log entries. addRequestLog opens
 * an entry under the top activity's toString when a request starts. addResultLog fills in the
 * outcome and end time and notifies registered callbacks. A lifecycle callback drops an activity's
 * entries when that activity is destroyed. outputDesc shows only the top activity's requests,
 * without results; outputFile shows every activity's requests with page headers and results. The
 * shared map is locked on itself by addRequestLog, removeLog and both output methods.
 */
package com.alibaba.wireless.voiceofusers.monitor.impl;

import android.app.Activity;
import android.app.Application;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.wireless.net.NetRequest;
import com.alibaba.wireless.net.NetResult;
import com.alibaba.wireless.net.support.MtopUtil;
import com.alibaba.wireless.voiceofusers.FeedbackMgr;
import com.alibaba.wireless.voiceofusers.mgr.ActivityMgr;
import com.alibaba.wireless.voiceofusers.monitor.AMotinor;
import com.alibaba.wireless.voiceofusers.monitor.IMonitor;
import com.alibaba.wireless.voiceofusers.support.utils.FDLogger;
import com.alibaba.wireless.voiceofusers.support.utils.FDUtils;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;

public class MTOPMonitor extends AMotinor {
    /**
     * Keys are activity toString values (class name plus identity hash), so each activity instance
     * has its own list. Insertion order makes file output list activities in the order of their
     * first logged request.
     */
    private LinkedHashMap<String, List<MTOPLog>> mtopLogMap = new LinkedHashMap<String, List<MTOPMonitor.MTOPLog>>();
    /**
     * Listeners called from addResultLog, in registration order, once a request's outcome is
     * recorded.
     */
    private List<MTOPLogCallback> mCallbacks = new ArrayList<MTOPMonitor.MTOPLogCallback>();

    /**
     * Uses the same toString key as addRequestLog, so a destroyed activity's logs are freed.
     * Exceptions are logged rather than thrown into the lifecycle dispatch.
     */
    private ActivityMgr.FDActivityLifecycleCallbacks mActivityCallbacks = new ActivityMgr.FDActivityLifecycleCallbacks() {
        @Override
        public void onActivityDestroyed(Activity activity) {
            super.onActivityDestroyed(activity);

            try {
                removeLog(activity.toString());
            } catch (Throwable t) {
                FDLogger.printExc(MTOPMonitor.class, t);
            }
        }
    };

    /**
     * Field names left out of the logged parameters; see excludeField.
     */
    private static final String SERIAL_VERSION_UID = "serialVersionUID";
    private static final String API_NAME = "API_NAME";
    private static final String VERSION = "VERSION";
    private static final String NEED_ECODE = "NEED_ECODE";
    private static final String NEED_SESSION = "NEED_SESSION";
    private static final String ORIGINALJSON = "ORIGINALJSON";

    public MTOPMonitor(Application context) {
        super(context);
        // Registering here ties cleanup to the monitor's lifetime from construction onward.
        FeedbackMgr.getInstance().getActivityMgr()
                .registerActivityLifecycleCallbacks(mActivityCallbacks);
    }

    /**
     * In file form, a page header is written before the first entry and a separator between later
     * entries, and a result line is chosen by status. In description form only the request details
     * are written. The network type is read at print time, not when the request was made.
     */
    private void printLog(StringBuffer descSb, List<MTOPMonitor.MTOPLog> logs,
                          String br, boolean isFile) {
        if (logs == null || descSb == null) {
            return;
        }

        for (int i = 0; i < logs.size(); i++) {
            MTOPLog log = logs.get(i);

            if (isFile) {
                if (i == 0) {
                    descSb.append("当前页面[").append(log.page).append("]").append(br)
                            .append(br);
                } else {
                    descSb.append(br);
                }
            }

            descSb.append("API : ").append(log.apiName).append(br)
                    .append("请求时间 : ").append(FDUtils.formatTime(log.start))
                    .append(br).append("耗时 : ").append(log.end - log.start)
                    .append(" ms").append(br).append("网络环境 : ")
                    .append(FDUtils.networkType(this.getContext()))
                    .append(br).append("参数 : ").append(log.params).append(br);

            if (isFile) {
                // The status codes follow MTOPLog.status: 0 is loading, 2 is failure with its
                // message, and 1 is success with the response body.
                if (log.status == 0) {
                    descSb.append("结果 : ").append("加载中...").append(br);
                } else if (log.status == 2) {
                    descSb.append("结果 : 失败 : ").append(log.message).append(br);
                } else if (log.status == 1) {
                    descSb.append("结果 : ").append(log.respone).append(br);
                }
            }
            descSb.append(br);
        }
    }

    @Override
    public List<IMonitor.LogElement> outputDesc() {
        StringBuffer descSb = new StringBuffer();

        Activity topActivity = FeedbackMgr.getInstance().getActivityMgr()
                .getTopActivity();
        // Only the top activity's list is printed, and only if that activity has logged something.
        synchronized (mtopLogMap) {
            if (topActivity != null
                    && mtopLogMap.containsKey(topActivity.toString())) {
                List<MTOPLog> topLogs = mtopLogMap.get(topActivity.toString());
                printLog(descSb, topLogs, FDUtils.htmlSeparator(), false);
            }
        }

        if (descSb.length() > 0) {
            return FDUtils.newLogList(new IMonitor.LogElement("接口日志", descSb.toString()));
        }

        return null;
    }

    @Override
    public List<IMonitor.LogElement> outputFile() {
        StringBuffer descSb = new StringBuffer();
        // Iterates while holding the mtopLogMap lock, the same lock adds and removes synchronize on.
        synchronized (mtopLogMap) {
            Iterator<Entry<String, List<MTOPLog>>> iter = mtopLogMap.entrySet()
                    .iterator();
            Entry<String, List<MTOPMonitor.MTOPLog>> entry;

            while (iter.hasNext()) {
                entry = iter.next();
                printLog(descSb, entry.getValue(), FDUtils.fileSeparator(), true);
            }
        }

        if (descSb.length() > 0) {
            return FDUtils.newLogList(new IMonitor.LogElement("接口日志", descSb.toString()));
        }

        return null;
    }

    /**
     * The key is an activity's toString, not a class name. This method returns the stored list
     * itself without taking the map lock.
     */
    public List<MTOPLog> getActivityLog(String activityName) {
        if (!TextUtils.isEmpty(activityName)) {
            if (mtopLogMap.containsKey(activityName)) {
                return mtopLogMap.get(activityName);
            }
        }

        return null;
    }

    /**
     * Returns the existing entry when one with the same request hashCode is already in the top
     * activity's list, so repeated calls for one request do not duplicate it. Parameters come from
     * the request object's fields, with the extra API params merged on top, so an extra param with
     * the same key replaces the field value. Any exception returns null, which addResultLog
     * ignores.
     */
    public MTOPLog addRequestLog(NetRequest request) {

        try {
            Activity topActivity = FeedbackMgr.getInstance().getActivityMgr()
                    .getTopActivity();
            if (topActivity == null || request == null) {
                return null;
            }

            synchronized (mtopLogMap) {
                if (!mtopLogMap.containsKey(topActivity.toString())) {
                    mtopLogMap.put(topActivity.toString(),
                            new ArrayList<MTOPLog>());
                }
                List<MTOPLog> logs = mtopLogMap.get(topActivity.toString());
                Iterator<MTOPLog> iter = logs.iterator();
                MTOPLog log;
                while (iter.hasNext()) {
                    log = iter.next();
                    if (request.hashCode() == log.id) {
                        return log;
                    }
                }
                log = new MTOPLog();
                log.page = topActivity.getClass().getName();
                log.id = request.hashCode();
                log.start = System.currentTimeMillis();
                log.status = 0;
                log.apiName = MtopUtil.getFieldValueByName(API_NAME,
                        request.getRequestDO()) + "";
                Map<String, String> map = parseDataParams(request
                        .getRequestDO());
                if (request.getApiExtraParams() != null
                        && request.getApiExtraParams().size() > 0) {
                    map.putAll(request.getApiExtraParams());
                }
                log.params = MtopUtil.converMapToDataStr(map);

                // At most 20 entries are kept per activity: the 21st request drops index 0, the
                // oldest, before it is appended.
                if (logs.size() == 20) {
                    logs.remove(0);
                }
                logs.add(log);

                return log;
            }
        } catch (Throwable t) {
        }

        return null;
    }

    /**
     * There are three outcomes. A null result sets only a message and leaves status at 0. A failed
     * or empty result stores a diagnostic message and sets status 2. A success decodes bytedata
     * with the platform default charset and sets status 1, and a decoding failure still sets
     * status 1 with no response. The end time is set in every outcome, and callbacks run
     * synchronously on the calling thread.
     */
    public void addResultLog(MTOPLog log, NetResult result) {
        if (log == null) {
            return;
        }

        try {
            if (result == null) {
                log.message = "result is null";
            } else if (!result.isSuccess() || !result.isApiSuccess()
                    || result.data == null) {
                log.message = "isSuccess = " + result.isSuccess()
                        + ", isApiSuccess = " + result.isApiSuccess()
                        + ", data = " + result.data + ", timeout = "
                        + result.timeoutTime + ", network = "
                        + FDUtils.networkType(getContext());
                log.status = 2;
            } else {
                try {
                    log.respone = new String(result.bytedata);
                } catch (Throwable t) {
                    t.printStackTrace();
                }
                log.status = 1;
            }
            log.end = System.currentTimeMillis();
            if (mCallbacks.size() > 0) {
                for (MTOPLogCallback callback : mCallbacks) {
                    callback.asyncOnMTOPLogCreated(log);
                }
            }

            if(FDLogger.DEBUG) {
                FDLogger.d("FeedbackMgr_FDNetService", "页面[%s], 请求接口[%s], 耗时[%s ms], status[%d], Message[%s]",
                        log.page, log.apiName, (log.end - log.start) + "", log.status, log.message);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }

    }

    /**
     * No duplicate check: a callback registered twice is called twice per result.
     */
    public void registCallback(MTOPLogCallback callback) {
        mCallbacks.add(callback);
    }

    public void unregistCallback(MTOPLogCallback callback) {
        mCallbacks.remove(callback);
    }

    public void removeLog(String activityName) {
        synchronized (mtopLogMap) {
            mtopLogMap.remove(activityName);
        }
    }

    /**
     * One request's record. id is the request hashCode used for de-duplication, start and end are
     * wall-clock milliseconds, and page is the activity's class name.
     */
    public static class MTOPLog {
        public String page;
        public int id;

        public String apiName;
        public long start;
        public long end;
        public String params;
        public String respone;
        public int status; // 0 : 加载中, 1: 成功, 2: 失败
        public String message;
    }

    public interface MTOPLogCallback {
        void asyncOnMTOPLogCreated(MTOPLog log);
    }

    // 读取请求对象的属性,以Map的形式返回
    private static Map<String, String> parseDataParams(Object requestObject) {
        if (null == requestObject) {
            return new HashMap<String, String>();
        }
        Class<?> class1 = requestObject.getClass();
        Map<String, String> dataMapRecursive = parseFields(requestObject, class1);
        return dataMapRecursive;
    }

    /**
     * Fields are collected in three passes. Declared fields of the exact class come first, at any
     * visibility. Public fields, including inherited ones, follow and skip names already present.
     * If the object is itself a Map, its entries are added last and also skip existing keys. The
     * earliest pass to supply a name wins.
     */
    private static Map<String, String> parseFields(Object requestObject,
                                                  Class<?> class1) {
        HashMap<String, String> dataMapRecursive = new HashMap<String, String>();
        Field[] dexClasses = class1.getDeclaredFields();
        parseFieldsToMap(requestObject, dexClasses, dataMapRecursive, false);

        dexClasses = class1.getFields();
        parseFieldsToMap(requestObject, dexClasses, dataMapRecursive, true);

        if (requestObject instanceof Map) {
            parseFieldsToMap((Map) requestObject, dataMapRecursive);
        }
        return dataMapRecursive;
    }

    private static void parseFieldsToMap(Object requestObject,
                                         Field[] dexClasses, HashMap<String, String> map,
                                         boolean publicField) {
        if (dexClasses == null || dexClasses.length == 0) {
            return;
        }

        String fieldName = null;
        for (int i = 0; i < dexClasses.length; i++) {
            Object fieldValue = null;
            try {
                fieldName = dexClasses[i].getName();
                if (excludeField(fieldName, map, publicField)) {
                    continue;
                }

                // setAccessible lets private declared fields be read. A field that still cannot be
                // read is skipped, and null values are left out.
                dexClasses[i].setAccessible(true);
                fieldValue = dexClasses[i].get(requestObject);
            } catch (Throwable t) {
                continue;
            }

            if (fieldValue == null) {
                continue;
            }

            try {
                // Strings are stored as they are; any other value is stored as its JSON text.
                if (fieldValue instanceof String) {
                    map.put(fieldName, fieldValue.toString());
                } else {
                    map.put(fieldName, JSON.toJSONString(fieldValue));
                }
            } catch (Throwable t) {

            }
        }
    }

    private static void parseFieldsToMap(Map obj, HashMap<String, String> map) {
        Iterator<Object> iter = obj.keySet().iterator();
        Object key;
        Object fieldValue;
        while (iter.hasNext()) {
            key = iter.next();
            fieldValue = obj.get(key);

            if (fieldValue == null) {
                continue;
            }

            if (excludeField(key.toString(), map, true)) {
                continue;
            }

            try {
                if (fieldValue instanceof String) {
                    map.put(key.toString(), fieldValue.toString());
                } else {
                    map.put(key.toString(), JSON.toJSONString(fieldValue));
                }
            } catch (Throwable t) {

            }
        }
    }

    /**
     * Excludes synthetic names containing '$' and the request constants; serialVersionUID and
     * ORIGINALJSON are matched case-insensitively. In the public and map passes it also excludes
     * names already collected, which keeps the declared-field value.
     */
    private static boolean excludeField(String fieldName,
                                        HashMap<String, String> map, boolean isPublic) {
        if (fieldName.indexOf("$") != -1) {
            return true;
        }

        if (API_NAME.equals(fieldName)
                || VERSION.equals(fieldName)
                || NEED_ECODE.equals(fieldName)
                || NEED_SESSION.equals(fieldName)
                || SERIAL_VERSION_UID.equalsIgnoreCase(fieldName)
                || ORIGINALJSON.equalsIgnoreCase(fieldName)) {
            return true;
        }

        if (isPublic && map.containsKey(fieldName)) {
            return true;
        }

        return false;
    }

}
