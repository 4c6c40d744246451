/*
 * Logs card and avatar click events with their data as a formatted log entry, then defers to the
 * parent interceptor. It never consumes an event on its own.
 */
package com.taobao.message.chat.component.chat;

import androidx.annotation.NonNull;

import com.taobao.message.container.common.event.BubbleEvent;
import com.taobao.message.kit.util.CollectionUtil;
import com.taobao.message.kit.util.MessageLog;

import java.util.Map;
import java.util.Set;

/**
 * Description : Detailed event logging
 *
 */
public class PrintEventsFeature extends ChatBizFeature {
    public static final String NAME = "extension.message.chat.printEvents";

    @Override
    public boolean intercept(BubbleEvent<?> event) {
        if(equalsEvent(event, "event.message.msgflow.cardClick") || equalsEvent(event, "event.message.msgflow.headClick")){
            MessageLog.ftl(new MessageLog.FormatLog.Builder()
                    .type(2)
                    .module(18)
                    .ext(
                            "e", event.name,
                            "d", printEventData(event.data)
                    )
                    .build());
            // Both branches return the parent's answer, so logging never changes whether the event
            // is intercepted.
            return super.intercept(event);
        }
        return super.intercept(event);
    }

    /**
     * Builds "key=value," for each entry in map iteration order, with a trailing comma: {a=1, b=2}
     * gives "a=1,b=2,". A null or empty map gives the text "null".
     */
    private String printEventData(Map<String, Object> data) {
        StringBuilder stringBuilder = new StringBuilder();
        if(!CollectionUtil.isEmpty(data)){
            Set<String> keySet = data.keySet();
            for (String key : keySet){
                stringBuilder.append(key);
                stringBuilder.append("=");
                stringBuilder.append(data.get(key));
                stringBuilder.append(",");
            }
            return stringBuilder.toString();
        }
        return "null";
    }

    @NonNull
    @Override
    public String getName() {
        return NAME;
    }
}
