// Stand-in for the chat component library's input bar view
// (com.taobao.message.chat.component.chatinput.view.IChatInputView): where an item sits.
package com.taobao.message.chat.component.chatinput.view;

public interface IChatInputView {

    interface ChatInputPosition {
        String LEFT = "left";
        String LEFTIN = "leftIn";
        String RIGHT = "right";
        String RIGHTIN = "rightIn";
        String PANEL = "panel";
    }
}
