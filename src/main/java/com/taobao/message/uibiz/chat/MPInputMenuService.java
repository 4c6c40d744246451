package com.taobao.message.uibiz.chat;

/** The chat input's self-help menu service of a business line. */
public interface MPInputMenuService {
}
