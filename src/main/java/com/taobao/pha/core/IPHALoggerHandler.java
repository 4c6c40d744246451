/*
 * Declares the logging contract a host implements for PHA monitoring, together with the string
 * names its calls use. The constants cover dimension names, timing and status measure names, error
 * fields, the module name and its three monitor points. PHALoggerLevel supplies four ascending int
 * severities for the level arguments. Implementations receive counts and alarms, success or
 * failure alarms tied to a page name, measures split into string business arguments and double
 * values, and stage reports carrying a long measure. PHAAdapter holds one instance, set through
 * its Builder.
 */
package com.taobao.pha.core;

import java.util.Map;

/**
 * Fields declared in an interface are implicitly public static final, so implementations and
 * callers share these exact strings.
 */
public interface IPHALoggerHandler {
    // count
    String PHA_LOGGER_DIMENSION_MANIFEST_URL = "manifestUrl";
    String PHA_LOGGER_DIMENSION_IS_MANIFEST = "isManifest";
    String PHA_LOGGER_DIMENSION_PAGE_URL = "currentPageUrl";
    String PHA_LOGGER_DIMENSION_PRELOAD_URL = "preloadUrl";
    String PHA_LOGGER_DIMENSION_IS_HIT = "isPreloadHit";
    String PHA_LOGGER_DATA_PREFETCH_COUNT = "dataPrefetchCount";
    String PHA_LOGGER_DATA_PREFETCH_SUCCESS_COUNT = "dataPrefetchSuccessCount";
    String PHA_LOGGER_DATA_PREFETCH_FAIL_COUNT = "dataPrefetchFailCount";

    // measure
    // bootstrapInfo
    String PHA_LOGGER_MEASURE_STATUS = "status";
    String PHA_LOGGER_MEASURE_OFFLINE_RESOURCE = "offlineResource";
    String PHA_LOGGER_MEASURE_MANIFEST_PREFETCH_TYPE = "manifestPrefetchType";
    String PHA_LOGGER_MEASURE_WORKER_JS_GET_TYPE = "workerJSGetType";
    String PHA_LOGGER_MEASURE_FIRST_NAV_START = "firstPageNavigationStart";

    String PHA_LOGGER_MEASURE_PAGE_NAVIGATION_START = "pageNavigationStart";
    String PHA_LOGGER_MEASURE_PAGE_NAVIGATION_START_UTC = "pageNavigationStartUTC";
    String PHA_LOGGER_MEASURE_PAGE_CREATE_START = "pageCreateStart";
    String PHA_LOGGER_MEASURE_PAGE_LOAD_REQUEST_START = "pageLoadRequestStart";
    String PHA_LOGGER_MEASURE_CREATE_PHA_WORKER_START = "createPHAWorkerStart";
    String PHA_LOGGER_MEASURE_CREATE_PHA_WORKER_END = "createPHAWorkerEnd";
    String PHA_LOGGER_MEASURE_WORKER_DOWNLOAD_START = "workerDownloadStart";
    String PHA_LOGGER_MEASURE_WORKER_DOWNLOAD_END = "workerDownloadEnd";
    String PHA_LOGGER_MEASURE_WORKER_EVALUATE_END = "workerEvaluateEnd";
    String PHA_LOGGER_MEASURE_MANIFEST_START_LOAD = "manifestStartLoad";
    String PHA_LOGGER_MEASURE_MANIFEST_PARSE_START = "manifestParseStart";
    String PHA_LOGGER_MEASURE_MANIFEST_PARSE_END = "manifestParseEnd";
    String PHA_LOGGER_MEASURE_MANIFEST_FINISHED_LOAD = "manifestFinishedLoad";
    String PHA_LOGGER_MEASURE_PRELOAD_START = "preloadStart";
    String PHA_LOGGER_MEASURE_PRELOAD_PAGE_START_LOAD = "preloadPageStartLoad";
    String PHA_LOGGER_MEASURE_PRELOAD_PAGE_FINISHED_LOAD = "preloadPageFinishedLoad";

    String PHA_LOGGER_MEASURE_PAGE_RENDER_FINISHED = "pageRenderFinished";
    String PHA_LOGGER_MEASURE_FSP = "fsp";
    String PHA_LOGGER_MEASURE_TEMPLATE = "template";

    // errorInfo
    String PHA_LOGGER_DIMENSION_ERROR_CODE = "errorCode";
    /**
     * errorCode and errorMsg are dimension names for failure details, next to the errorMsg and
     * errorArgs parameters that reportAlarmFail takes directly.
     */
    String PHA_LOGGER_DIMENSION_ERROR_MSG = "errorMsg";

    // dimension values
    String PHA_LOGGER_DIMENSION_VALUES = "values";

    // module
    String PHA_LOGGER_MODULE = "PHA";

    // point
    String PHA_LOGGER_MODULE_POINT_ALARM = "alarm";
    /**
     * The three point names are candidate values for the monitor or module point arguments of the
     * report methods under the module name above.
     */
    String PHA_LOGGER_MODULE_POINT_LAUNCH = "launch";
    String PHA_LOGGER_MODULE_POINT_PERFORMANCE = "performance";

    /**
     * Nested in an interface, so implicitly public and static; the levels are plain ints rather
     * than an enum, so any int can still be passed as a level.
     */
    class PHALoggerLevel {
        /**
         * Levels rise with severity from VERBOSE 1 to ERROR 4, so a handler can filter with one
         * comparison such as level >= WARN.
         */
        public static final int VERBOSE = 1;
        public static final int DEBUG = 2;
        public static final int WARN = 3;
        public static final int ERROR = 4;
    }

    /**
     * count监控点
     *
     * @param monitorPoint
     * @param dimension
     * @param measure
     */
    void reportCount(int level, String monitorPoint, String dimension, String pageURL, double measure);

    /**
     * 报警
     *
     * @param monitorPoint
     * @param dimension
     */
    void reportAlarm(int level, String monitorPoint, String dimension);

    /**
     * 失败报警上报接口
     *
     * @param monitorPoint
     * @param dimension
     * @param errorArgs
     */
    void reportAlarmFail(String monitorPoint, String pageName, String dimension, String errorMsg, String errorArgs);

    /**
     * 成功报警上报接口
     *
     * @param monitorPoint
     * @param dimension
     */
    void reportAlarmSuccess(String monitorPoint, String pageName, String dimension);

    /**
     * 场景化指标监控接口
     * @param level
     * @param modulePoint
     * @param businessArgs
     * @param measures
     */
    void reportMeasure(int level, String modulePoint, Map<String, String> businessArgs, Map<String, Double> measures);

    /**
     * PHA阶段性监控接口
     *
     * @param modulePoint
     * @param dimensionSet
     * @param measures
     */
    void reportStage(String modulePoint, Map<String, Object> dimensionSet, long measures);
}
