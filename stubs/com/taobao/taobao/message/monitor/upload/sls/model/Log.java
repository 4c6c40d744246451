// Stand-in for one log service record (com.taobao.taobao.message.monitor.upload.sls.model.Log):
// its key/value contents.
package com.taobao.taobao.message.monitor.upload.sls.model;

import java.util.LinkedHashMap;
import java.util.Map;

public class Log {
    private final Map<String, Object> mContent = new LinkedHashMap<>();

    public void putContent(Map<String, Object> content) {
        mContent.putAll(content);
    }

    public Map<String, Object> getContent() {
        return mContent;
    }
}
