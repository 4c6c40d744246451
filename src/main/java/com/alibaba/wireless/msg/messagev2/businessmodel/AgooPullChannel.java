/*
 * Describes one message channel as an MTOP data object. It carries the channel's id, tag list,
 * do-not-disturb flag, display mode, unread count and a summary of its newest message as an
 * AgooPullLatestMsg.
 */
package com.alibaba.wireless.msg.messagev2.businessmodel;

import java.util.List;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class AgooPullChannel implements IMTOPDataObject {

    private String channelId;

    private List<String> channelTagList;

    private boolean isDisturb;

    /**
     * Holds only the last-message summary fields, not a full message.
     */
    private AgooPullLatestMsg message;

    public String displayMode;

    /**
     * Public and without accessors, so callers read and write it directly.
     */
    public int unreadCount;

    public String getChannelId() {
        return channelId;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public List<String> getChannelTagList() {
        return channelTagList;
    }

    public void setChannelTagList(List<String> channelTagList) {
        this.channelTagList = channelTagList;
    }

    public boolean isDisturb() {
        return isDisturb;
    }

    public void setDisturb(boolean disturb) {
        isDisturb = disturb;
    }

    public void setMessage(AgooPullLatestMsg message) {
        this.message = message;
    }

    public AgooPullLatestMsg getMessage() {
        return message;
    }

    public String getDisplayMode() {
        return displayMode;
    }

    public void setDisplayMode(String displayMode) {
        this.displayMode = displayMode;
    }
}
