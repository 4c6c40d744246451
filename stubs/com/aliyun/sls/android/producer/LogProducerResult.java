// Stand-in for the SLS producer SDK's LogProducerResult (com.aliyun.sls.android.producer): a send's
// outcome, whose code a callback gets as the constant's ordinal.
package com.aliyun.sls.android.producer;

public enum LogProducerResult {
    LOG_PRODUCER_OK,
    LOG_PRODUCER_SEND_NETWORK_ERROR,
    LOG_PRODUCER_SEND_UNAUTHORIZED;

    /** the result of a callback's code; an unknown code counts as a network error */
    public static LogProducerResult fromInt(int code) {
        LogProducerResult[] values = values();
        return code >= 0 && code < values.length ? values[code] : LOG_PRODUCER_SEND_NETWORK_ERROR;
    }
}
