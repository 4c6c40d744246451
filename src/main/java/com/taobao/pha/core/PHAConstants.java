/*
 * Holds shared constant keys, names and numeric codes for the PHA core. Nothing here runs; other
 * code reads these values and compares against them. The strings are lookup keys or literal query,
 * event and type names. The int groups are small enumerations whose values must stay distinct
 * within their own group.
 */
package com.taobao.pha.core;

public class PHAConstants {

    public static final String PHA_SP_CONFIG = "pha_sp_config";
    public static final String PHA_ENABLE_PHA_MANIFEST = "pha_enable_manifest";
    public static final String PHA_ENABLE_MANIFEST_PRESET = "pha_enable_manifest_preset";
    public static final String PHA_ENABLE_DATA_PREFETCHES = "enable_data_prefetches";

    /**
     * Logger levels rise numerically with severity, from verbose at 1 to error at 4, so a check
     * such as level >= PHA_LOGGER_LEVEL_WARN (3) would select warn and error.
     */
    public static final int PHA_LOGGER_LEVEL_VERBOSE = 1;
    public static final int PHA_LOGGER_LEVEL_DEBUG = 2;
    public static final int PHA_LOGGER_LEVEL_WARN = 3;
    public static final int PHA_LOGGER_LEVEL_ERROR = 4;

    /**
     * Written in the reverse-domain form used for Android intent categories.
     */
    public static final String PHA_CATEGORY = "com.taobao.intent.category.pha";

    public static final String PHA_MANIFEST_KEY = "pha_manifest_key";

    public static final String PHA_SCHEME_TAB = "phatab";

    public static final String PHA_CONTAINER_KEY = "__pha_container__";
    public static final String PHA_IS_IMMERSIVE_STATUS = "status_bar_transparent";
    public static final String PHA_KEY_SAVE_INSTANCE = "pha_save_instance";
    public static final String PHA_CONTAINER_ENABLE_PHA_MANIFEST = "pha_manifest";
    public static final String PHA_ENABLE_FIX_FRAGMENT = "__fix_fragment__";

    public static final String PHA_CONTAINER_ENABLE_PHA = "pha";
    public static final String PHA_CONTAINER_DISABLE_NAV = "disableNav";
    public static final String PHA_CONTAINER_NAV_HIDDEN = "pha_navbar_hidden";
    public static final String PHA_CONTAINER_NAV_OVERLAY = "pha_navbar_transparent";

    public static final String PHA_CONTAINER_HC_KEY = "wh_hckj";
    public static final String PHA_CONTAINER_MAIN_HC = "pha_main_hc";

    public static final String PHA_BUILT_IN_LIBRARY = "pha-built-in-library";

    /**
     * Two spellings of the pid key, whpid and wh_pid, are separate constants, since a lookup by
     * one string does not match the other.
     */
    public static final String PEGASUS_PREFETCH_KEY_WHPID = "whpid";
    public static final String PEGASUS_PREFETCH_KEY_WH_PID = "wh_pid";
    public static final String PEGASUS_PREFETCH_KEY_WH_SID = "wh_sid";

    public static final String TAB_KEY_BUILD_PAGE_INITIAL = "key_build_page_initial";
    public static final String TAB_KEY_BUILD_PAGE_MANIFEST = "key_build_page_manifest";
    public static final String TAB_KEY_BUILD_PAGE_DISABLE_NATIVE_STATISTIC = "key_build_page_disable_native_statistic";

    public static final String PHA_PAGE_APPEAR_EVENT = "pageappear";
    public static final String PHA_PAGE_DISAPPEAR_EVENT = "pagedisappear";

    public static final String PHA_CONTAINER_TYPE_GENERIC = "generic";
    public static final String PHA_CONTAINER_TYPE_MINIAPP = "miniapp";

    public static final String PHA_PACKAGE_RESOURCE_MODULE_POINTER = "packageResource";
    public static final String PHA_OFFLINE_RESOURCE_MODULE_POINTER = "offlineResource";

    public static final String PHA_PAGE_TYPE_MAIN = "main";
    public static final String PHA_PAGE_TYPE_HEADER = "header";
    public static final String PHA_PAGE_TYPE_TAB = "tab";

    /**
     * A complete minimal HTML page: UTF-8 charset, a viewport fixed at device width with scaling
     * disabled and viewport-fit=cover, an empty title, and a single empty div with id root as the
     * body's only element.
     */
    public static final String PHA_WEBVIEW_TEMPLATE = "<!DOCTYPE html><html><head><meta charset=\"utf-8\" /><meta name=\"viewport\" content=\"width=device-width,initial-scale=1,maximum-scale=1,minimum-scale=1,user-scalable=no,viewport-fit=cover\" /><title></title></head><body><div id=\"root\"></div></body></html>";

    public static final String PHA_URL_QUERY_PARAMS_PHA_CODE = "pha_code";

    public static final String PHA_TAB_CONFIG_ENABLE_WORKER_CREATE_EARLY = "enable_worker_create_early";

    public static final int DEFAULT_ANIMATION_DURATION = 500;

    public static final String MODEL_KEY_TAB_HEADER_PAGE_INDEX = "key_tab_header_page_index";
    public static final String MODEL_KEY_TAB_HEADER_HEIGHT = "key_tab_header_height";
    public static final String MODEL_KEY_PAGE_HEADER_POSITION = "key_page_header_position";
    public static final String MODEL_KEY_TAB_HEADER_MODEL = "key_tab_header_model";
    public static final String MODEL_KEY_TAB_HEADER_ENABLE_SCROLL_LISTENER = "key_tab_header_enable_scroll_listener";
    public static final String MODEL_KEY_SWIPER_THRESHOLD = "key_swiper_threshold";
    public static final String MODEL_KEY_PHA_MODEL = "key_pha_model";
    public static final String MODEL_KEY_PAGE_MODEL = "key_page_model";

    public static final String KEY_MONITOR_MODULE = "page_pha";
    public static final String KEY_MONITOR_PREFETCH_DATA_MONITOR = "prefetch";

    public static final String PHA_NAV_TIMESTAMP = "pha_timestamp";
    public static final String PHA_NAV_TIMESTAMP_UTC = "pha_timestamp_UTC";

    /**
     * Load callback stages are numbered 0 to 2 in the order listed: URL start, page loaded, then
     * FSP.
     */
    public static final int PHA_LOAD_CALLBACK_PAGE_START = 0; // Page Url Start
    public static final int PHA_LOAD_CALLBACK_PAGE_LOADED = 1; // Page Loaded
    public static final int PHA_LOAD_CALLBACK_FSP = 2;

    /**
     * Downgrade reasons: 0 is the default and 1 to 4 each name a specific cause, so a new reason
     * would take the next unused number, 5.
     */
    public static final int PHA_DOWNGRADE_TYPE_DEFAULT = 0;
    public static final int PHA_DOWNGRADE_TYPE_MANIFEST_DATA = 1;
    public static final int PHA_DOWNGRADE_TYPE_MANIFEST_HASH = 2;
    public static final int PHA_DOWNGRADE_TYPE_WORKER = 3;
    public static final int PHA_DOWNGRADE_TYPE_UC_NOT_READY = 4;

    /**
     * Exception codes start at 1, unlike downgrade types, so 0 is not a member of this set.
     */
    public static final int PHA_EXCEPTION_CODE_MANIFEST_DOWNLOAD_FAIL = 1;
    public static final int PHA_EXCEPTION_CODE_MANIFEST_PARSE_ERROR = 2;
    public static final int PHA_EXCEPTION_CODE_WORKER_DOWNLOAD_FAIL = 3;
    public static final int PHA_EXCEPTION_CODE_WORKER_INIT_ERROR = 4;
    public static final int PHA_EXCEPTION_CODE_MANIFEST_CAST_ERROR = 5;

    /**
     * Tab view positions start at 1 and animation types at 0, and values overlap across groups
     * (ABSOLUTE and TRANSLATE are both 2), so an int alone does not tell which group it belongs
     * to.
     */
    public static final int TAB_VIEW_POSITION_STATIC = 1;
    public static final int TAB_VIEW_POSITION_ABSOLUTE = 2;

    public static final int TAB_ANIMATION_TYPE_NONE = 0;
    public static final int TAB_ANIMATION_TYPE_ALPHA = 1;
    public static final int TAB_ANIMATION_TYPE_TRANSLATE = 2;
}
