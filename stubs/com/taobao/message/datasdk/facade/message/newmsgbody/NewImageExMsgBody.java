// Stand-in for the message SDK's expression image message body (type 103)
// (com.taobao.message.datasdk.facade.message.newmsgbody.NewImageExMsgBody): the expression's name.
package com.taobao.message.datasdk.facade.message.newmsgbody;

import java.util.Map;

public class NewImageExMsgBody {
    private final String name;
    private final Map<String, Object> originalData;

    public NewImageExMsgBody(Map<String, Object> originalData, Map<String, Object> localExt) {
        Object value = originalData == null ? null : originalData.get("name");
        name = value == null ? null : String.valueOf(value);
        this.originalData = originalData;
    }

    public String getGifUrl() {
        return BodyValues.string(originalData, "gifUrl");
    }

    public int getWidth() {
        return BodyValues.integer(originalData, "width");
    }

    public int getHeight() {
        return BodyValues.integer(originalData, "height");
    }

    public String getName() {
        return name;
    }
}
