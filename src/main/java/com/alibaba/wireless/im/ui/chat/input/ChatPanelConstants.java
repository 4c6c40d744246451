/*
 * Action names matched by ChatInputFeature.handleEvent against a bubble event's name to dispatch
 * clicks; yuyin and shipin also name the audio and video panel items.
 */
package com.alibaba.wireless.im.ui.chat.input;

public class ChatPanelConstants {

    /**
     * action名称
     */
    public static final String ACTION_NAME_QUICK = "kuaijieduanyu";
    public static final String ACTION_NAME_TRANSFORM = "zhuanjie";
    public static final String ACTION_NAME_GOODS = "shangpin";
    public static final String ACTION_NAME_BUSINESS_CARD = "caigoumingpian";
    public static final String ACTION_NAME_VOICECHAAT = "yuyin";//音频聊天对应的标识
    public static final String ACTION_NAME_VIDEOCHAAT = "shipin";//视频聊天对应的标识
}
