// Stand-in for the chat component library's input bar config
// (com.taobao.message.chat.component.chatinput.ChatInputConfig): the input row's and the extend
// panel's items, in one list.
package com.taobao.message.chat.component.chatinput;

import com.taobao.message.chat.component.chatinput.model.ChatInputItemVO;

import java.util.ArrayList;
import java.util.List;

public class ChatInputConfig {
    public List<ChatInputItemVO> inputToolArray = new ArrayList<>();

    public List<ChatInputItemVO> getInputToolArray() {
        return inputToolArray;
    }
}
