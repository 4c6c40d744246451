// Stand-in for the SLS producer SDK's LogProducerResult (com.aliyun.sls.android.producer).
package com.aliyun.sls.android.producer;

public enum LogProducerResult {
    LOG_PRODUCER_OK,
    LOG_PRODUCER_SEND_NETWORK_ERROR
}
