/*
 * Holds one pushed system message and carries it between Android components as a Parcelable.
 * writeToParcel and the Parcel constructor handle the same fields in the same fixed order, with
 * the extra map sent as a count followed by key/value pairs, so any field that is added or moved
 * must change in both. Some flags and the job name live in the extra map and are read through
 * helper methods. getMessageDateTag and getMessageTimeTag turn timeModified into display labels by
 * comparing it with the device's current calendar day.
 */
package com.alibaba.wireless.msg.messagev2.basemodel;

import android.os.Parcel;
import android.os.Parcelable;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class SystemMessage implements Parcelable {

    /**
     * 渠道Id
     */
    private String channelId;

    /**
     * 渠道名称
     */
    private String channelName;

    /**
     * 消息Id
     */
    private long messageId;


    /**
     * 状态
     */
    private String status = STATUS_UNREAD;

    /**
     * 标题
     */
    private String title;

    /**
     * 消息内容
     */
    private String content;

    /**
     * 打开消息后的详情页面地址
     */
    private String detailUrl;


    /**
     * 消息过期时间点
     */
    private long expired;

    /**
     * 通知消息显示的小图标地址
     */
    private String notifyIconUrl;

    /**
     * NOTIFY 或 NO_NOTIFY
     */
    private int isNotify = NOTIFY;

    /**
     * 消息展示的时间点
     */
    private long clientShowTime;


    /**
     * 生效的版本范围
     */
    private String appVersionRegion;

    /**
     * 模板 ID
     */
    private String templateId;

    /**
     * 消息时间
     */
    private long timeModified;

    /**
     * 扩展字段
     */
    private Map<String, String> extra;

    /**
     * Values for status. A new instance starts as STATUS_UNREAD, and the parcel carries the string
     * unchanged, so any other string also survives a round trip as it is.
     */
    public static final String STATUS_READ = "read";
    public static final String STATUS_UNREAD = "unread";
    /**
     * Values for isNotify, which defaults to NOTIFY; they travel through the parcel as a plain
     * int.
     */
    public static final int NOTIFY = 0;
    public static final int NO_NOTIFY = 1;

    public String getChannelId() {
        return channelId;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public String getChannelName() {
        return channelName;
    }

    public void setChannelName(String channelName) {
        this.channelName = channelName;
    }

    public long getMessageId() {
        return messageId;
    }

    public void setMessageId(long messageId) {
        this.messageId = messageId;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getDetailUrl() {
        return detailUrl;
    }

    public void setDetailUrl(String detailUrl) {
        this.detailUrl = detailUrl;
    }

    public long getExpired() {
        return expired;
    }

    public void setExpired(long expired) {
        this.expired = expired;
    }

    public String getNotifyIconUrl() {
        return notifyIconUrl;
    }

    public void setNotifyIconUrl(String notifyIconUrl) {
        this.notifyIconUrl = notifyIconUrl;
    }

    public String getAppVersionRegion() {
        return appVersionRegion;
    }

    public void setAppVersionRegion(String appVersionRegion) {
        this.appVersionRegion = appVersionRegion;
    }

    public long getTimeModified() {
        return timeModified;
    }

    public void setTimeModified(long timeModified) {
        this.timeModified = timeModified;
    }

    public String getTemplateId() {
        return templateId;
    }

    public void setTemplateId(String templateId) {
        this.templateId = templateId;
    }

    public Map<String, String> getExtra() {
        return extra;
    }

    public void setExtra(Map<String, String> extra) {
        this.extra = extra;
    }

    public long getClientShowTime() {
        return clientShowTime;
    }

    public void setClientShowTime(long clientShowTime) {
        this.clientShowTime = clientShowTime;
    }

    /**
     * Returns the int flag rather than a boolean, so callers compare it with NOTIFY or NO_NOTIFY.
     */
    public int isNotify() {
        return isNotify;
    }

    public void setNotify(int notify) {
        isNotify = notify;
    }

    /**
     * Android uses this creator to rebuild instances from a Parcel; createFromParcel passes the
     * parcel to the protected constructor.
     */
    public static final Creator<SystemMessage> CREATOR = new Creator<SystemMessage>() {
        @Override
        public SystemMessage createFromParcel(Parcel parcel) {
            return new SystemMessage(parcel);
        }

        @Override
        public SystemMessage[] newArray(int size) {
            return new SystemMessage[size];
        }
    };

    /**
     * Leaves every field at its default: status unread, isNotify NOTIFY, numbers zero, and strings
     * and extra null.
     */
    public SystemMessage() {

    }

    /**
     * Reads fields in exactly the order writeToParcel wrote them; one mismatch shifts every later
     * read onto the wrong value.
     */
    protected SystemMessage(Parcel parcel) {
        channelId = parcel.readString();
        channelName = parcel.readString();
        messageId = parcel.readLong();
        title = parcel.readString();
        content = parcel.readString();
        detailUrl = parcel.readString();
        expired = parcel.readLong();
        status = parcel.readString();
        notifyIconUrl = parcel.readString();
        clientShowTime = parcel.readLong();
        appVersionRegion = parcel.readString();
        timeModified = parcel.readLong();
        templateId = parcel.readString();
        // The map size comes before its pairs. A null extra was written as 0, so it comes back as
        // an empty HashMap rather than null.
        int size = parcel.readInt();
        extra = new HashMap<>(size);
        for (int i = 0; i < size; i++) {
            String key = parcel.readString();
            String value = parcel.readString();
            extra.put(key,value);
        }
        // isNotify was written last, after the map pairs, so it must be read last.
        isNotify = parcel.readInt();
    }

    @Override
    public int describeContents() {
        // Zero means the parcel carries no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeString(channelId);
        parcel.writeString(channelName);
        parcel.writeLong(messageId);
        parcel.writeString(title);
        parcel.writeString(content);
        parcel.writeString(detailUrl);
        parcel.writeLong(expired);
        parcel.writeString(status);
        parcel.writeString(notifyIconUrl);
        parcel.writeLong(clientShowTime);
        parcel.writeString(appVersionRegion);
        parcel.writeLong(timeModified);
        parcel.writeString(templateId);

        // A null map and an empty map both write a size of 0, so the reader cannot tell them
        // apart.
        if (extra == null) {
            parcel.writeInt(0);
        } else {
            parcel.writeInt(extra.size());
            for (Map.Entry<String, String> entry : extra.entrySet()) {
                parcel.writeString(entry.getKey());
                parcel.writeString(entry.getValue());
            }
        }
        parcel.writeInt(isNotify);
    }


    /**
     * True only when extra exists and its isImportant entry is exactly the string 1; a missing
     * key, any other value or a null map gives false.
     */
    public boolean isImportant() {
        return getExtra() != null && "1".equals(getExtra().get("isImportant"));
    }

    /**
     * Same rule as isImportant, applied to the isMsgBox entry.
     */
    public boolean isMsgBox() {
        return getExtra() != null && "1".equals(getExtra().get("isMsgBox"));
    }

    /**
     * Returns an empty string when extra is null, but null when the map exists and has no jobName
     * key.
     */
    public String getJobName(){
        return getExtra() != null?getExtra().get("jobName"):"";
    }

    /**
     * Treats timeModified as milliseconds, as getMessageTimeTag does.
     */
    public String getMessageDateTag() {
        String result;
        //今天
        Calendar currentDateTime = Calendar.getInstance();
        //昨天
        Calendar yesterDateTime = Calendar.getInstance();
        // Subtracting a day through Calendar rolls across month and year ends, so on 1 January the
        // yesterday key belongs to 31 December of the previous year.
        yesterDateTime.add(Calendar.DATE, -1);
        // Builds a per-day key from the year times 10000, plus the zero-based month times 100,
        // plus the day of the year. The month and day parts stay below 10000, so days in different
        // years never share a key; 5 January 2024 gives 20240000 + 0 + 5 = 20240005.
        int currentymd = currentDateTime.get(Calendar.YEAR) * 10000 + currentDateTime.get(Calendar.MONTH) * 100 + currentDateTime.get(Calendar.DAY_OF_YEAR);
        int yesterymd = yesterDateTime.get(Calendar.YEAR) * 10000 + yesterDateTime.get(Calendar.MONTH) * 100 + yesterDateTime.get(Calendar.DAY_OF_YEAR);
        // Calendar.getInstance uses the default time zone, so today, yesterday and the message day
        // are all judged in device local time.
        Calendar messageTime = Calendar.getInstance();
        messageTime.setTimeInMillis(timeModified);
        int messageymd = messageTime.get(Calendar.YEAR) * 10000 + messageTime.get(Calendar.MONTH) * 100 + messageTime.get(Calendar.DAY_OF_YEAR);
        // The tests run in the order today, yesterday, same year, then anything else. A message
        // from 31 December seen on 1 January therefore gets the yesterday label, because that test
        // comes before the year check.
        if (currentymd == messageymd) {
            result = "今天";
        } else if (yesterymd == messageymd) {
            result = "昨天";
        } else if (currentDateTime.get(Calendar.YEAR) == messageTime.get(Calendar.YEAR)) {
            // Same calendar year: month and day only.
            result = new SimpleDateFormat("M月d日", Locale.getDefault()).format(messageTime.getTime());
        } else {
            // Any other year, past or future: full year, month and day.
            result = new SimpleDateFormat("yyyy年M月d日", Locale.getDefault()).format(messageTime.getTime());
        }
        return result;
    }

    /**
     * Treats timeModified as milliseconds, as getMessageDateTag does.
     */
    public String getMessageTimeTag() {
        String result;
        //今天
        Calendar currentDateTime = Calendar.getInstance();
        //昨天
        Calendar yesterDateTime = Calendar.getInstance();
        yesterDateTime.add(Calendar.DATE, -1);
        // Uses the same per-day key as getMessageDateTag.
        int currentymd = currentDateTime.get(Calendar.YEAR) * 10000 + currentDateTime.get(Calendar.MONTH) * 100 + currentDateTime.get(Calendar.DAY_OF_YEAR);
        Calendar messageTime = Calendar.getInstance();
        messageTime.setTimeInMillis(timeModified);
        int messageymd = messageTime.get(Calendar.YEAR) * 10000 + messageTime.get(Calendar.MONTH) * 100 + messageTime.get(Calendar.DAY_OF_YEAR);
        // Today shows only the 24-hour time. Any other day, in any year, shows month, day and time
        // without a year.
        if (currentymd == messageymd) {
            result = new SimpleDateFormat("HH:mm", Locale.getDefault()).format(messageTime.getTime());
        } else {
            result = new SimpleDateFormat("MM月dd日 HH:mm", Locale.getDefault()).format(messageTime.getTime());
        }
        return result;
    }

}
