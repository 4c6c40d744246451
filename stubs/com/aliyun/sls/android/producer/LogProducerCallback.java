// Stand-in for the SLS producer SDK's LogProducerCallback (com.aliyun.sls.android.producer):
// told how each send ended.
package com.aliyun.sls.android.producer;

public interface LogProducerCallback {
    void onCall(int resultCode, String reqId, String errorMessage, int logBytes, int compressedBytes);
}
