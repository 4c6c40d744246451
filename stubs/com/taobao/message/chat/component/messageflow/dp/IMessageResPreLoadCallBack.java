// Stand-in for the chat component library's preload callback
// (com.taobao.message.chat.component.messageflow.dp.IMessageResPreLoadCallBack).
package com.taobao.message.chat.component.messageflow.dp;

public interface IMessageResPreLoadCallBack {
}
