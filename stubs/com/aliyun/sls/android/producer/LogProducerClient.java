// Stand-in for the SLS producer SDK's LogProducerClient (com.aliyun.sls.android.producer). The log
// service can't be reached here: each record is told back to the callback as a network error.
package com.aliyun.sls.android.producer;

public class LogProducerClient {

    private final LogProducerCallback callback;

    public LogProducerClient(LogProducerConfig config, LogProducerCallback callback) throws LogProducerException {
        if (config == null) {
            throw new LogProducerException("config is required");
        }
        this.callback = callback;
    }

    public LogProducerResult addLog(Log log) {
        if (callback != null) {
            callback.onCall(LogProducerResult.LOG_PRODUCER_SEND_NETWORK_ERROR.ordinal(), null, "network error", 0, 0);
        }
        return LogProducerResult.LOG_PRODUCER_SEND_NETWORK_ERROR;
    }
}
