package com.alibaba.wireless.livecore.component;

import com.alibaba.wireless.roc.data.ComponentData;

/** Data bound to ChatComponent: the notice shown as the chat's first line, empty for none. */
public class ChatComponentData implements ComponentData {
    public String noticeText = "";
}
