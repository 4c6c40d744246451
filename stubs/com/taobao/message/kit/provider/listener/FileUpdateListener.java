// Stand-in for the message SDK's upload listener (com.taobao.message.kit.provider.listener.FileUpdateListener):
// progress, then the uploaded file's url or an error.
package com.taobao.message.kit.provider.listener;

import java.util.Map;

public interface FileUpdateListener {
    void onProgress(int progress);

    void onFinish(String url, Map<String, Object> ext);

    void onError(String code, String message);
}
