// Stand-in for the message SDK's video message body (type 105)
// (com.taobao.message.datasdk.facade.message.newmsgbody.NewVideoMsgBody): video address, cover picture, size,
// duration in seconds and goods info, kept in the message's data map.
package com.taobao.message.datasdk.facade.message.newmsgbody;

import java.util.Map;

public class NewVideoMsgBody {
    private final Map<String, Object> originalData;

    public NewVideoMsgBody(Map<String, Object> originalData, Map<String, Object> localExt) {
        this.originalData = originalData;
    }

    public String getUrl() {
        return BodyValues.string(originalData, "url");
    }

    public String getPic() {
        return BodyValues.string(originalData, "pic");
    }

    public int getWidth() {
        return BodyValues.integer(originalData, "width");
    }

    public int getHeight() {
        return BodyValues.integer(originalData, "height");
    }

    public int getSize() {
        return BodyValues.integer(originalData, "size");
    }

    public int getDuration() {
        return BodyValues.integer(originalData, "duration");
    }

    public boolean hasGoodsInfo() {
        return originalData != null && originalData.get("goods") != null;
    }
}
