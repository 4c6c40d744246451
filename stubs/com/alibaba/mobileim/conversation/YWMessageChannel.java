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

    /** A short video (sub type 3) whose content is its local path until it is uploaded. */
    public static YWMessage createShortVideoMessage(String videoPath, String framePicPath, int duration, int size,
                                                    int width, int height, boolean isOriginal) {
        Message message = new Message(3, videoPath);
        message.setWidth(width);
        message.setHeight(height);
        return message;
    }
}
