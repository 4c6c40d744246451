// Stand-in for the legacy IM SDK's message factory (com.alibaba.mobileim.conversation.YWMessageChannel).
package com.alibaba.mobileim.conversation;

import com.alibaba.mobileim.channel.YWEnum;
import com.alibaba.mobileim.lib.model.message.Message;

public class YWMessageChannel {

    public static YWMessage createTextMessage(String text) {
        return new Message(0, text);
    }

    public static YWMessage createImageMessage(String path, String previewPath, int width, int height, int size,
                                               String mimeType, YWEnum.SendImageResolutionType resolution) {
        return new Message(1, path);
    }
}
