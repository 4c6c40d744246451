// Stand-in for the chat component library's picker row (com.taobao.message.chat.component.forward.MsgCenterForwardingDataObject):
// one pickable target.
package com.taobao.message.chat.component.forward;

import java.util.ArrayList;
import java.util.List;

public class MsgCenterForwardingDataObject {
    private ForwardingData forwardingData;

    public ForwardingData getForwardingData() {
        return forwardingData;
    }

    public void setForwardingData(ForwardingData forwardingData) {
        this.forwardingData = forwardingData;
    }

    /** A copy of the rows, so searching can't change the shown list; title rows are kept as they are. */
    public static List<Object> deepCopy(List<Object> list) {
        List<Object> copy = new ArrayList<>();
        for (Object item : list) {
            if (item instanceof MsgCenterForwardingDataObject) {
                MsgCenterForwardingDataObject row = new MsgCenterForwardingDataObject();
                row.setForwardingData(((MsgCenterForwardingDataObject) item).getForwardingData());
                copy.add(row);
            } else {
                copy.add(item);
            }
        }
        return copy;
    }
}
