/*
 * Represents a message in its pulled form, where title, content, detail URL and most display
 * fields live in the extra string map rather than in fields. transferPushToPull converts a pushed
 * SystemMessage into this form. The typed getters all read from extra through getMessageExtra
 * under fixed keys, so extra must be set before any of them is called. sendTime, status and the
 * importance flag are plain fields.
 */
package com.alibaba.wireless.msg.messagev2.businessmodel;

import com.alibaba.wireless.msg.messagev2.basemodel.SystemMessage;

import java.util.HashMap;
import java.util.Map;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class AgooPullMessage implements IMTOPDataObject {

    private String messageId;

    private String channelId;

    private boolean isImportant;

    private String status;

    private String templateId;

    private String sendTimeStr;

    private long sendTime;

    private String spmd;

    private String expo_data;

    private Map<String, String> extra;

    /**
     * Same string values as SystemMessage's status constants, so a status copied across in
     * transferPushToPull compares equal against either set.
     */
    public static final String STATUS_READ = "read";
    public static final String STATUS_UNREAD = "unread";

    /**
     * Keys into extra used by the getters below; TITLE, CONTENT and URL are also the keys that
     * transferPushToPull writes.
     */
    private static final String TITLE = "title";
    private static final String CONTENT = "content";
    private static final String URL = "detailUrl";
    private static final String IMAGE_URL = "key_message_imageurl";
    private static final String NAME = "name";
    private static final String HEAD_PATH = "image_url";
    private static final String SCENE = "scene";
    private static final String TYPE = "classifyTitle";
    private static final String ORDER_ID = "orderId";
    private static final String ORDER_PIC = "orderPic";
    /**
     * Same jobName key that SystemMessage.getJobName reads, so a job name in a pushed message's
     * extra is returned by getJobId after conversion.
     */
    private static final String JOB_ID="jobName";

    /**
     * Returns null for a null message.
     */
    public static AgooPullMessage transferPushToPull(SystemMessage message){
        if (message==null) {
            return null;
        }
        AgooPullMessage agooMessage=new AgooPullMessage();
        agooMessage.setSendTime(message.getTimeModified());
        agooMessage.setTemplateId(message.getTemplateId());
        agooMessage.setStatus(message.getStatus());
        // Derived from the pushed message's isImportant extra entry being the string 1; that entry
        // also stays in the copied map.
        agooMessage.setImportant(message.isImportant());
        agooMessage.setChannelId(message.getChannelId());
        // The numeric id becomes its decimal string, so 42 becomes the string 42.
        agooMessage.setMessageId(String.valueOf(message.getMessageId()));
        Map<String, String> extraMap;
        if (message.getExtra()!=null) {
            // Copies the source map so that the puts below never change the SystemMessage's own
            // extra.
            extraMap=new HashMap<>(message.getExtra());
        } else {
            extraMap=new HashMap<>();
        }
        // These three keys are written after the copy, so they replace any entries with the same
        // name from extra. A null title or content is stored as a null value, which HashMap
        // allows.
        extraMap.put(CONTENT,message.getContent());
        extraMap.put(TITLE,message.getTitle());
        extraMap.put(URL,message.getDetailUrl());
        agooMessage.setExtra(extraMap);
        return agooMessage;
    }

    public String getSendTimeStr() {
        return sendTimeStr;
    }

    public void setSendTimeStr(String sendTimeStr) {
        this.sendTimeStr = sendTimeStr;
    }

    public String getChannelId() {
        return channelId;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }


    public String getMessageId() {
        return messageId;
    }

    public void setMessageId(String messageId) {
        this.messageId = messageId;
    }

    public boolean isImportant() {
        return isImportant;
    }

    public void setImportant(boolean important) {
        isImportant = important;
    }

    public String getTemplateId() {
        return templateId;
    }

    public void setTemplateId(String templateId) {
        this.templateId = templateId;
    }

    public long getSendTime() {
        return sendTime;
    }

    public void setSendTime(long sendTime) {
        this.sendTime = sendTime;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public Map<String, String> getExtra() {
        return extra;
    }

    public void setExtra(Map<String, String> extra) {
        this.extra = extra;
    }

    /**
     * Throws NullPointerException when extra has not been set, and returns null for a missing key.
     */
    public String getMessageExtra(String key) {
        return getExtra().get(key);
    }

    public String getTitle() {
        return getMessageExtra(TITLE);
    }

    public String getContent() {
        return getMessageExtra(CONTENT);
    }

    public String getImageUrl() {
        return getMessageExtra(IMAGE_URL);
    }

    public String getTargetUrl() {
        return getMessageExtra(URL);
    }

    public String getName() {
        return getMessageExtra(NAME);
    }

    public String getHeadPath() {
        return getMessageExtra(HEAD_PATH);
    }

    public String getScene() {
        return getMessageExtra(SCENE);
    }

    public String getType() {
        return getMessageExtra(TYPE);
    }

    public String getOrderId() {
        return getMessageExtra(ORDER_ID);
    }

    public String getOrderPic() {
        return getMessageExtra(ORDER_PIC);
    }

    public String getJobId(){
        return getMessageExtra(JOB_ID);
    }
    /**
     * expo_data and spmd are plain fields that are not read from extra; transferPushToPull leaves
     * them null, along with sendTimeStr.
     */
    public String getExpo_data() {
        return expo_data;
    }


    public void setExpo_data(String expo_data) {
        this.expo_data = expo_data;
    }

    public String getSpmd() {
        return spmd;
    }

    public void setSpmd(String spmd) {
        this.spmd = spmd;
    }
}
