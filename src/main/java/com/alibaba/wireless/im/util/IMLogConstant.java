/*
 * Control names passed to the tracking calls for call availability, company name, phone, calendar,
 * personal details, shop entry, input panel exposure, and system and intention messages. The
 * values are plain event identifiers; the comments beside them describe each one.
 */
package com.alibaba.wireless.im.util;

public class IMLogConstant {
    public static final String VIDEO_CHAT_SUCCESS = "shipinkeboda"; //视频可播打
    public static final String VIDEO_CHAT_FAIL = "yuyinbukeboda"; //视频不可播打
    public static final String AUDIO_CHAT_SUCCESS = "yuyinkeboda"; //音频可播打
    public static final String AUDIO_CHAT_FAIL = "shipinbukeboda"; //音频不可播打
    public static final String COMPANY_NAME = "gongsiming"; //公司名称
    public static final String PHONE = "dianhua"; //电话
    public static final String CALENDER = "shangjirili";
    public static final String PERSONAL_DETAIL = "gerenxinxi"; //个人信息
    public static final String ENTER_SHOP = "jindian"; //进店
    public static final String EXPOSE_INPUT_PANEL = "expose_input_panel"; //曝光输入面板
    public static final String SYSTEM_MESSAGE = "xitongxiaoxi"; //系统消息
    public static final String INTENTION_MESSAGE = "send_message_by_intention"; //发送意向消息
}
