// Stand-in for the message SDK's image message body (type 102)
// (com.taobao.message.datasdk.facade.message.newmsgbody.NewImageMsgBody): the picture's url, or
// the local file's while it is being sent; its fields kept in the message's data maps.
package com.taobao.message.datasdk.facade.message.newmsgbody;

import java.util.Map;

public class NewImageMsgBody {
    private final Map<String, Object> originalData;
    private final Map<String, Object> localExt;

    public NewImageMsgBody(Map<String, Object> originalData, Map<String, Object> localExt) {
        this.originalData = originalData;
        this.localExt = localExt;
    }

    public String getUrl() {
        Object value = originalData == null ? null : originalData.get("url");
        if (value == null && localExt != null) {
            value = localExt.get("localUrl");
        }
        return value == null ? "" : String.valueOf(value);
    }

    public void setUrl(String url) {
        originalData.put("url", url);
    }

    public void setWidth(int width) {
        originalData.put("width", width);
    }

    public void setHeight(int height) {
        originalData.put("height", height);
    }

    public void setSuffix(String suffix) {
        originalData.put("suffix", suffix);
    }

    public void setHideMessageBubble(boolean hide) {
        originalData.put("hideMessageBubble", hide);
    }

    public void setOriginal(boolean original) {
        originalData.put("original", original);
    }

    public int getWidth() {
        return BodyValues.integer(originalData, "width");
    }

    public int getHeight() {
        return BodyValues.integer(originalData, "height");
    }

    public boolean hasGoodsInfo() {
        return originalData != null && originalData.get("goods") != null;
    }

    public Map<String, Object> getOriginData() {
        return originalData;
    }

    public Map<String, Object> getLocalData() {
        return localExt;
    }
}
