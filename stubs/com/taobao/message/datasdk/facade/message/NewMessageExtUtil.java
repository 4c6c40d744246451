// Stand-in for the message SDK's message extras helper
// (com.taobao.message.datasdk.facade.message.NewMessageExtUtil).
package com.taobao.message.datasdk.facade.message;

import com.taobao.messagesdkwrapper.messagesdk.msg.model.Message;

import java.util.List;
import java.util.Map;

public class NewMessageExtUtil {

    /** Whether a message was sent by the current account or received. */
    public enum Direction {
        SEND(0),
        RECV(1);

        private final int value;

        Direction(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    /** The direction the SDK put on the message (ext "direction"); received when it put none. */
    public static int getDirection(Message message) {
        Object direction = message.getExt() == null ? null : message.getExt().get("direction");
        if (direction != null) {
            try {
                return Integer.parseInt(String.valueOf(direction));
            } catch (NumberFormatException ignored) {
            }
        }
        return Direction.RECV.getValue();
    }

    /** Finds the web addresses in each text message and keeps them in its local ext ("urls"). */
    public static void parseTextMessageUrlContent(List<Message> messages) {
        for (Message message : messages) {
            Object text = message.getMsgType() == 101 && message.getOriginalData() != null ? message.getOriginalData().get("text") : null;
            if (text == null) {
                continue;
            }
            List<String> urls = new java.util.ArrayList<>();
            java.util.regex.Matcher matcher = android.util.Patterns.WEB_URL.matcher(String.valueOf(text));
            while (matcher.find()) {
                urls.add(matcher.group());
            }
            message.getLocalExt().put("urls", urls);
        }
    }

    /** A value of the message's biz data ("bizData" in its ext), or the default. */
    public static String getMsgBizDataExt(Message message, String key, String defaultValue) {
        Object bizData = message.getExt() == null ? null : message.getExt().get("bizData");
        if (bizData instanceof Map) {
            Object value = ((Map<?, ?>) bizData).get(key);
            if (value != null) {
                return String.valueOf(value);
            }
        }
        return defaultValue;
    }

    /** The short name of a message type, as summaries quote it ("[图片]" without brackets). */
    public static String getMsgDesc(int msgType) {
        switch (msgType) {
            case 101:
                return "消息";
            case 102:
                return "图片";
            case 103:
                return "表情";
            case 104:
                return "语音";
            case 105:
                return "视频";
            case 116:
                return "位置";
            default:
                return "";
        }
    }

    /** A text message the goods parser found an offer link in ("goodsExt" in its local ext). */
    public static boolean isGoodsUrlMessage(Message message) {
        Object goods = message.getLocalExt() == null ? null : message.getLocalExt().get("goodsExt");
        return goods instanceof List && !((List<?>) goods).isEmpty();
    }
}
