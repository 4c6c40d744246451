/*
 * Models one live-stream feed entry for the workbench live card and derives the card's status
 * badge from its numeric status.
 */
package com.alibaba.wireless.workbench.component.live;

import com.alibaba.wireless.mvvm.OBField;
import com.alibaba.wireless.mvvm.util.UIField;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Map;

public class LiveCardData {
    public String feedDesc;
    public String feedUrl;
    public String advertUrl;
    public String id;
    public String bizType;
    public String channelId;
    @UIField
    public String firstName;
    public String iconImage;
    @UIField
    public String coverImg;
    @UIField
    public String title;
    public String location;
    public String anchorUrl;
    public String loginId;
    public String userId;
    /**
     * 1 is a preview, 2 is live and 3 is a replay. Both getLiveType and the card's click handler
     * branch on these values.
     */
    public int status;
    public long startTime;
    public String tags;
    public Map<String, Object> componentStyle;
    public Map<String, Object> header;
    public String onlineNum;
    public String viewNum;
    public String subscribed;

    private OBField<Boolean> showLiveType = new OBField<Boolean>();

    @UIField(bindKey = "liveType")
    public String getLiveType(){
        String liveType = "";
        switch (status) {
            case 1:
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("HH:mm", Locale.getDefault());
                String date = simpleDateFormat.format(new Date(startTime));
                liveType = String.format("预告%s开播", date);
                showLiveType.set(true);
                break;
            case 2:
                liveType = "直播中";
                showLiveType.set(true);
                break;
            case 3:
                liveType = "回放";
                showLiveType.set(true);
                break;
            default:
                showLiveType.set(false);
                break;
        }
        return liveType;
    }

}
