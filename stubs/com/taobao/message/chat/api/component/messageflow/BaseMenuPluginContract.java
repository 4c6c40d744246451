// Stand-in for the chat component library's contract of message long-press menu plug-ins
// (com.taobao.message.chat.api.component.messageflow.BaseMenuPluginContract): the props a
// plug-in is mounted with.
package com.taobao.message.chat.api.component.messageflow;

public class BaseMenuPluginContract {

    public static class BaseMenuPluginProps {
    }
}
