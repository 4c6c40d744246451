package com.alibaba.wireless.msg.messagev2.basemodel;

import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * A message channel's definition: its id, code, name, icon, where its messages are kept (storeType,
 * "PERSIST" for the local store) and which backend they come from (sourceType).
 */
public class ChannelDefine implements IMTOPDataObject {
    private String channelDefineId;
    private String code;
    private String channelDefineName;
    private String storeType;
    private String sourceType;
    private String channelIconUrl;

    public String getChannelDefineId() {
        return channelDefineId;
    }

    public void setChannelDefineId(String channelDefineId) {
        this.channelDefineId = channelDefineId;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getChannelDefineName() {
        return channelDefineName;
    }

    public void setChannelDefineName(String channelDefineName) {
        this.channelDefineName = channelDefineName;
    }

    public String getStoreType() {
        return storeType;
    }

    public void setStoreType(String storeType) {
        this.storeType = storeType;
    }

    public String getSourceType() {
        return sourceType;
    }

    public void setSourceType(String sourceType) {
        this.sourceType = sourceType;
    }

    public String getChannelIconUrl() {
        return channelIconUrl;
    }

    public void setChannelIconUrl(String channelIconUrl) {
        this.channelIconUrl = channelIconUrl;
    }
}
