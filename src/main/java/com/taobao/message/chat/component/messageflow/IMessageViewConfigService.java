/*
 * Declares the configurable hooks a message view consults: whether a message can be quoted or
 * echoed as a quote, read-status display, correction and text, audio play mode, audio-to-text and
 * autoplay, and message direction. It holds no state of its own; every decision is left to the
 * implementing class.
 */
package com.taobao.message.chat.component.messageflow;

import com.taobao.message.chat.component.messageflow.data.MessageVO;
import com.taobao.message.datasdk.facade.message.NewMessageExtUtil;
import com.taobao.message.datasdk.facade.message.newmsgbody.TextMsgBody;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.ConversationIdentifier;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.Message;

/**
 * 消息视图相关的可配置项
 */
public interface IMessageViewConfigService {

    /**
     * 判定能否对一条消息引用
     */
    boolean isCanQuote(long position, Message message, TextMsgBody textMsgBody, ConversationIdentifier target);

    /**
     * 是否能够做quote的假回显
     */
    boolean isEnableQuote(long position, Message message, TextMsgBody textMsgBody, ConversationIdentifier target);

    /**
     * 是否需要展示已读未读
     */
    boolean showReadStatus(Message message);


    /**
     * 已读未读状态异常修正
     */
    boolean needReadStatusCorrecting(Message message);


    /**
     * 设置已读未读针对不同场景下不同的文案
     */
    void setReadUnreadText(Message message, MessageVO viewWrapper, ConversationIdentifier target);

    /**
     * Nested annotation listing the values getAudioPlayMode returns, AUTO 0 and EARPHONE 1. It
     * marks that method's return for readers and adds no runtime check.
     */
    @interface AudioPlayMode{
        /**
         * 自适应模式
         */
        int AUTO = 0;
        /**
         * 耳机模式
         */
        int EARPHONE = 1;
    }
    /**
     * 获取音频播放模式
     */
    @AudioPlayMode
    int getAudioPlayMode();

    /**
     * 是否显示音频转文字
     */
    boolean isShowAudioText();

    /**
     * 音频是否支持自动播放
     */
    boolean enableAudioAutoPlay();

    /**
     * 获取消息的方向
     */
    NewMessageExtUtil.Direction getMessageDirection(ConversationIdentifier identifier,Message message);

    /**
     * 是否启用已读状态
     */
    boolean enableReadStatus(int bizType, Message msg);
}
