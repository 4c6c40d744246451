package com.taobao.message.uibiz.chat.chatbg;

/** The chat background service of a business line. */
public interface MPChatBackgroundService {
}
