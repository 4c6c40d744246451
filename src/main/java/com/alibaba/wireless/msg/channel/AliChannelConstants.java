/*
 * Notification channel ids. The two *_OLD ids are the ones
 * NotificationChannelMgr.deleteOldChannels removes; CHANNEL_AGOO and CHANNEL_DEFAULT are used by
 * the channel classes.
 */
package com.alibaba.wireless.msg.channel;

public class AliChannelConstants {

    //老channel
    public static final String CHANNEL_AGOO_OLD = "alibaba_agoo_notification";
    public static final String CHANNEL_AGOO = "alibaba_activity_notification";

    //默认通道
    public static final String CHANNEL_DEFAULT = "alibaba_def_notification";

    //ww 老channel
    public static final String CHANNEL_WW_OLD = "alibaba_ww_noitification";
    public static final String CHANNEL_WW_BUSINESS="alibaba_im_business_noitification";
    public static final String CHANNEL_WW="alibaba_im_noitification";
}
