package com.taobao.message.uibiz.chat;

import com.taobao.message.container.common.component.AbsComponentGroup;
import com.taobao.message.container.common.event.BubbleEvent;
import com.taobao.message.container.common.event.NotifyEvent;
import com.taobao.message.uibiz.chat.associateinput.MPAssociationInputService;
import com.taobao.message.uibiz.chat.chatbg.MPChatBackgroundService;

/**
 * A business line's chat components (background, association input, self-help menu, drawer menu,
 * recommended goods) and their services, registered per account and data source.
 */
public interface MPChatBizComponentService {

    MPChatBackgroundService getChatBackgroundService();

    MPAssociationInputService getAssociationInputService();

    MPInputMenuService getInputMenuService();

    MPRecommendItemService getRecommendItemService();

    void handleEvent(BubbleEvent bubbleEvent);

    void onReceiveNotifyEvent(NotifyEvent notifyEvent);

    /** Mounts the components into the chat group once it exists. */
    void initBizComponents(AbsComponentGroup component);

    /** Mounts one of the components by its name. */
    void assembleBizComponents(String componentName);
}
