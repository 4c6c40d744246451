package com.alibaba.wireless.wangwang.service2.conversation;

import com.alibaba.wireless.wangwang.model.ConversationModel;

import java.util.List;

/**
 * An account's legacy IM recent conversations.
 */
public interface IConversationService {
    List<ConversationModel> getConversationList();
}
