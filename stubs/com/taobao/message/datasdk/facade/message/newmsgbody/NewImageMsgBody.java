// Stand-in for the message SDK's image message body (type 102)
// (com.taobao.message.datasdk.facade.message.newmsgbody.NewImageMsgBody): the picture's url, or
// the local file's while it is being sent.
package com.taobao.message.datasdk.facade.message.newmsgbody;

import java.util.Map;

public class NewImageMsgBody {
    private final String url;

    public NewImageMsgBody(Map<String, Object> originalData, Map<String, Object> localExt) {
        Object value = originalData == null ? null : originalData.get("url");
        if (value == null && localExt != null) {
            value = localExt.get("localUrl");
        }
        url = value == null ? "" : String.valueOf(value);
    }

    public String getUrl() {
        return url;
    }
}
