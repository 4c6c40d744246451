// Stand-in for the message SDK's share-goods message body (type 111)
// (com.taobao.message.datasdk.facade.message.newmsgbody.ShareGoodsMsgBody): its fields kept in the
// message's data map.
package com.taobao.message.datasdk.facade.message.newmsgbody;

import java.util.Map;

public class ShareGoodsMsgBody {
    private final Map<String, Object> originData;

    public ShareGoodsMsgBody(Map<String, Object> originData) {
        this.originData = originData;
    }

    public void setItemId(String itemId) {
        originData.put("itemId", itemId);
    }

    public void setTitle(String title) {
        originData.put("title", title);
    }

    public String getTitle() {
        return (String) originData.get("title");
    }

    public String getPicUrl() {
        return (String) originData.get("picUrl");
    }

    public void setPicUrl(String picUrl) {
        originData.put("picUrl", picUrl);
    }

    public void setPrice(String price) {
        originData.put("price", price);
    }

    public void setSubDesc(String subDesc) {
        originData.put("subDesc", subDesc);
    }

    public void setFooterText(String footerText) {
        originData.put("footerText", footerText);
    }

    public void setActionUrl(String actionUrl) {
        originData.put("actionUrl", actionUrl);
    }

    public void setExt(Map<String, Object> ext) {
        originData.put("ext", ext);
    }

    public Map<String, Object> getOriginData() {
        return originData;
    }
}
