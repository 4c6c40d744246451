/*
 * Holds the string keys used to tag SpaceX monitoring events for init, push, cache, network fetch
 * and transaction phases, plus two static logging helpers. Error logging goes through the shared
 * Log.e with the caller's tag and message. Debug logging discards its input entirely, so calls to
 * d produce no output.
 */
package com.alibaba.wireless.spacex.monitor;

import com.alibaba.wireless.core.util.Log;

public class SpaceXMonitor {

    /**
     * Module name constant; neither helper below reads it, so any code that wants it as a tag must
     * pass it in itself.
     */
    public static final String MODULE = "SpaceX";

    public static final String SPACEX_INIT = "init";

    /**
     * Push-related event keys; note that SPACEX_PARSE's value keeps the push_ prefix even though
     * the constant name does not.
     */
    public static final String SPACEX_PUSH = "push";
    public static final String SPACEX_PUSH_RETRY = "push_retry";
    public static final String SPACEX_PUSH_TIMEOUT_MONITOR = "push_timeout_monitor";
    public static final String SPACEX_PUSH_SINGLE = "push_single";
    public static final String SPACEX_PARSE = "push_parse";

    /**
     * Init and cache event keys carry a spacex_ prefix in their values, unlike the short init and
     * push keys above.
     */
    public static final String SPACEX_INIT_DATA = "spacex_init_data";
    public static final String SPACEX_INIT_DATA_FAIL = "spacex_init_data_fail";
    public static final String SPACEX_CACHE_INDEX_SUCCESS = "spacex_cache_index_success";
    public static final String SPACEX_CACHE_CONFIG_SUCCESS = "spacex_cache_config_success";


    //-----------get data from net------------------
    public static final String SPACEX_GET_DATA_NONET = "spacex_getdata_nonet";
    public static final String SPACEX_GET_DATA_PHASE = "spacex_getdata_phase";
    public static final String SPACEX_GET_DATA_PHASE_REQUEST_EMPTY = "spacex_getdata_phase_request_empty";
    //phase begin
    public static final String SPACEX_GET_DATA_PHASE_REQUEST_BEGIN = "spacex_getdata_phase_request_begin";
    //phase end
    public static final String SPACEX_GET_DATA_PHASE_REQUEST_END = "spacex_getdata_phase_request_end";

    /**
     * Outcome keys for a network fetch, one for a network error and one for success; the
     * no-network case has its own key above.
     */
    public static final String SPACEX_GET_DATA_NET_ERROR = "spacex_getdata_net_error";
    public static final String SPACEX_GET_DATA_SUCCESS = "spacex_getdata_success";
    //----------------------------------------

    //------------transaction-----------------
    public static final String SPACEX_PHASE_GROUP_BEGIN = "spacex_phase_group_begin";
    /**
     * End key for a phase group; each transaction has a begin key and then either the success or
     * the fail key as its end.
     */
    public static final String SPACEX_PHASE_GROUP_END = "spacex_phase_group_end";
    public static final String SPACEX_TRANSACTION_BEGIN = "spacex_transaction_begin";
    public static final String SPACEX_TRANSACTION_SUCCESS = "spacex_transaction_success";
    public static final String SPACEX_TRANSACTION_FAIL = "spacex_transaction_fail";
    public static final String SPACEX_NOTIFY_EACH = "spacex_notify_each";
    public static final String SPACEX_OCCUR_FAIL = "spacex_occur_fail";
    //---------------------------------------

    public static void e(String tag, String msg) {
        // Forwards tag and message unchanged; unlike d, this is the only helper here that actually
        // writes output.
        Log.e(tag, msg);
    }

    // debug logging is a no-op
    public static void d(String tag, String msg) {
    }

}
