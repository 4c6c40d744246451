// Stand-in for the log service (SLS) client that the monitor uploads through
// (com.taobao.taobao.message.monitor.upload.sls.LOGClient): no log server can be reached from
// here, so every post fails as a network error.
package com.taobao.taobao.message.monitor.upload.sls;

import android.content.Context;

import com.taobao.taobao.message.monitor.upload.sls.core.auth.PlainTextAKSKCredentialProvider;
import com.taobao.taobao.message.monitor.upload.sls.model.LogGroup;

public class LOGClient {

    public interface CompletedCallback {
        void onSuccess();

        void onFailure(String errorMessage);
    }

    public LOGClient(Context context, String endPoint, PlainTextAKSKCredentialProvider credentialProvider,
                     ClientConfiguration configuration) {
    }

    public void asyncPostLog(String project, String logStore, LogGroup group, CompletedCallback callback) {
        callback.onFailure("network error: no log service");
    }
}
