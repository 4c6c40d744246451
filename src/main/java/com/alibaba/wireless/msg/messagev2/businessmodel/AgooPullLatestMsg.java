/*
 * Summarizes the newest message of a channel. The two transfer methods build it from either a
 * pulled AgooPullMessage or a pushed SystemMessage. getChannelName resolves a display name through
 * the ChannelDefineServiceImpl singleton, using the child channel id.
 */
package com.alibaba.wireless.msg.messagev2.businessmodel;

import com.alibaba.wireless.msg.messagev2.basemodel.ChannelDefine;
import com.alibaba.wireless.msg.messagev2.basemodel.SystemMessage;
import com.alibaba.wireless.msg.messagev2.impl.ChannelDefineServiceImpl;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class AgooPullLatestMsg implements IMTOPDataObject {

    public String lastMsgTitle;

    public long lastMsgSendTime;

    public String lastMsgSendTimeStr;

    public String lastMsgChildChannelId;

    public String lastMsgReadStatus;

    public String lastMsgJobName;

    /**
     * Requires the item's extra map to be non-null, because getTitle reads from it. Leaves the job
     * name, read status and send-time string unset.
     */
    public static AgooPullLatestMsg transfer(AgooPullMessage item){
        AgooPullLatestMsg latestMsg = new AgooPullLatestMsg();
        latestMsg.lastMsgSendTime=item.getSendTime();
        latestMsg.lastMsgTitle=item.getTitle();
        latestMsg.lastMsgChildChannelId=item.getChannelId();
        return latestMsg;
    }

    /**
     * Uses timeModified as the send time. The job name comes from extra and is an empty string
     * when extra is null.
     */
    public static AgooPullLatestMsg transfer(SystemMessage item){
        AgooPullLatestMsg latestMsg = new AgooPullLatestMsg();
        latestMsg.lastMsgSendTime=item.getTimeModified();
        latestMsg.lastMsgTitle=item.getTitle();

        latestMsg.lastMsgChildChannelId=item.getChannelId();
        latestMsg.lastMsgJobName=item.getJobName();
        return latestMsg;
    }

    public String getTitle() {
        return lastMsgTitle;
    }

    public long getSendTime() {
        return lastMsgSendTime;
    }

    public String getChannelId() {
        return lastMsgChildChannelId;
    }

    public String getLastMsgJobName() { return lastMsgJobName; }
    public void setLastMsgJobName(String lastMsgJobName) { this.lastMsgJobName = lastMsgJobName; }

    public String getChannelName(){
        // Yields null when no channel definition is found for the id.
        ChannelDefine channelDefine=ChannelDefineServiceImpl.getInstance().getChannelDefineById(lastMsgChildChannelId);
        String channelName=null;
        if (channelDefine!=null){
            channelName=channelDefine.getChannelDefineName();
        }
        return channelName;
    }
}
