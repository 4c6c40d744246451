// Stand-in for the chat component library's view wrapper of one message in the message list
// (com.taobao.message.chat.component.messageflow.data.MessageVO), typed by its content: the
// message type, the sender's shown name and avatar, the message it wraps, the content a converter
// made of it and its row state (head type, read state, folded or expanded).
package com.taobao.message.chat.component.messageflow.data;

public class MessageVO<T> {
    /** The head shown for a sender without one: none, so the view shows its placeholder. */
    public static final String DEFAULT_AVATAR = "";
    public int msgType;
    public String senderName;
    public String headUrl;
    public Object originMessage;
    public T content;
    public int headType;
    public int readStatus;
    /** 0 not yet measured, 1 expanded, 2 folded. */
    public int expandStatus;
    public boolean needBubble = true;
    public String quoteMsgDisplayName;
    /** The row's extra values (like status and counts among them). */
    public java.util.Map<String, Object> ext;
}
