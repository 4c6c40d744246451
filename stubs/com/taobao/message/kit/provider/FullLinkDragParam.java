// Stand-in for the message SDK's drag request (com.taobao.message.kit.provider.FullLinkDragParam):
// the server asks for a user's stored full-link logs of a type and time range.
package com.taobao.message.kit.provider;

public class FullLinkDragParam {
    public final int typeId;
    public final String traceType;
    public final String userId;
    public final long startTime;
    public final long endTime;
    public final String notifyId;

    public FullLinkDragParam(int typeId, String traceType, String userId, long startTime, long endTime, String notifyId) {
        this.typeId = typeId;
        this.traceType = traceType;
        this.userId = userId;
        this.startTime = startTime;
        this.endTime = endTime;
        this.notifyId = notifyId;
    }
}
