// Stand-in for the chat component library's row event helper
// (com.taobao.message.chat.component.messageflow.MessageViewHelper): a tap or long press on a
// message row goes up from its item view as "MPMMIEventBubbleClicked" / "MPMMIEventBubbleLongPress"
// with the row's MessageVO (the row view's tag) as its object and under "MPMMLMessageVO".
package com.taobao.message.chat.component.messageflow;

import android.view.View;

import com.taobao.message.container.common.event.BubbleEvent;
import com.taobao.message.container.common.event.IEventNode;

import java.util.HashMap;

public class MessageViewHelper {
    private final IEventNode mNode;

    public MessageViewHelper(IEventNode node) {
        mNode = node;
    }

    public void initEventListener(View itemView) {
        itemView.setOnClickListener(v -> mNode.dispatch(event("MPMMIEventBubbleClicked", v)));
        itemView.setOnLongClickListener(v -> mNode.dispatch(event("MPMMIEventBubbleLongPress", v)));
    }

    private static BubbleEvent<Object> event(String name, View view) {
        BubbleEvent<Object> event = new BubbleEvent<>(name);
        event.object = view.getTag();
        event.data = new HashMap<>();
        event.data.put("MPMMLMessageVO", view.getTag());
        return event;
    }
}
