package com.taobao.message.chat.component.composeinput.config;

import com.taobao.message.chat.component.chatinput.model.ChatInputItemVO;

import java.util.List;

/**
 * Hands the chat input bar its items: those of the input row and those of the extend panel.
 */
public interface ChatInputProvider {

    List<ChatInputItemVO> getChatInputItemList();

    List<ChatInputItemVO> getChatExtendPanelItemList();

    void getChatInputItemList(IChatInputProviderListener listener);

    interface IChatInputProviderListener {
        void onLoad(List<ChatInputItemVO> inputItems, List<ChatInputItemVO> panelItems);
    }
}
