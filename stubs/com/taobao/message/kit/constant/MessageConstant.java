// Stand-in for the message kit's constants (com.taobao.message.kit.constant.MessageConstant).
package com.taobao.message.kit.constant;

public class MessageConstant {

    public static class Event {
        /** The type of the event a message list's model sends when messages arrive. */
        public static final String MESSAGE_ARRIVE_EVENT_TYPE = "event_type_message_arrive";
        /** The type of the event that tells of messages changed on this device. */
        public static final String MESSAGE_UPDATE_EVENT_TYPE = "event_type_message_update";
    }
}
