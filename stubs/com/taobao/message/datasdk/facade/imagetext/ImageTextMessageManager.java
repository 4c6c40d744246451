// Stand-in for the message SDK's image-text helper (com.taobao.message.datasdk.facade.imagetext.ImageTextMessageManager):
// an image-text message (type 504) holds its parts under "elements", each a map with "msgType"
// and that part's own "originalData"; splitting gives one message per part, in order.
package com.taobao.message.datasdk.facade.imagetext;

import com.taobao.messagesdkwrapper.messagesdk.msg.model.Message;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ImageTextMessageManager {
    private static final Map<String, ImageTextMessageManager> sInstances = new HashMap<>();

    public static synchronized ImageTextMessageManager getInstance(String identifier, String channelType) {
        String key = identifier + "|" + channelType;
        ImageTextMessageManager manager = sInstances.get(key);
        if (manager == null) {
            manager = new ImageTextMessageManager();
            sInstances.put(key, manager);
        }
        return manager;
    }

    @SuppressWarnings("unchecked")
    public List<Message> splitImageTextMessages(List<Message> messages) {
        List<Message> parts = new ArrayList<>();
        for (Message message : messages) {
            Object elements = message.getOriginalData() == null ? null : message.getOriginalData().get("elements");
            if (!(elements instanceof List)) {
                continue;
            }
            for (Object element : (List<Object>) elements) {
                if (!(element instanceof Map)) {
                    continue;
                }
                Map<String, Object> map = (Map<String, Object>) element;
                Message part = new Message();
                part.setCode(message.getCode());
                part.setConversationCode(message.getConversationCode());
                part.setSender(message.getSender());
                Object type = map.get("msgType");
                part.setMsgType(type instanceof Number ? ((Number) type).intValue() : Integer.parseInt(String.valueOf(type)));
                Object data = map.get("originalData");
                if (data instanceof Map) {
                    part.setOriginalData(new HashMap<>((Map<String, Object>) data));
                }
                parts.add(part);
            }
        }
        return parts;
    }
}
