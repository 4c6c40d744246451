// Stand-in for the live SDK's ChatMessage (com.taobao.taolive.sdk.model.message): one line of a
// live room's chat, as the room's message pool hands it out. A sender's nick is drawn in the
// colour resource mNickColor, a light orange unless the message names another.
package com.taobao.taolive.sdk.model.message;

import java.util.HashMap;

public class ChatMessage {

    public enum MessageType {
        TXT,
        FOLLOW
    }

    public long mMessageId;
    public long mUserId;
    public String mUserNick;
    public String mContent;
    public int mNickColor = android.R.color.holo_orange_light;
    public MessageType mType;
    public HashMap<String, String> renders = new HashMap<>();

    /** A text line of the room itself (a notice, a welcome), not sent by a viewer. */
    public static ChatMessage createConventionMessage(String nick, String content, int nickColor) {
        ChatMessage message = new ChatMessage();
        message.mType = MessageType.TXT;
        message.mUserNick = nick;
        message.mContent = content;
        message.mNickColor = nickColor;
        return message;
    }
}
