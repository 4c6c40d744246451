// Stand-in for the chat component library's model marker
// (com.taobao.message.chat.component.messageflow.base.BaseModel).
package com.taobao.message.chat.component.messageflow.base;

public interface BaseModel {
}
