// Stand-in for the message SDK's message tag (com.taobao.messagesdkwrapper.messagesdk.msg.model.TagInfo).
package com.taobao.messagesdkwrapper.messagesdk.msg.model;

public class TagInfo {
    public String conversationCode;
    public String tag;
}
