package com.taobao.message.uibiz.chat;

/** The chat page's recommended goods service of a business line. */
public interface MPRecommendItemService {
}
