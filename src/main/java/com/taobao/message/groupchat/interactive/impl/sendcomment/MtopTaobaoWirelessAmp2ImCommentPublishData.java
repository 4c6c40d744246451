package com.taobao.message.groupchat.interactive.impl.sendcomment;

/** The reply of the comment publish request (mtop.taobao.wireless.amp2.im.comment.publish). */
public class MtopTaobaoWirelessAmp2ImCommentPublishData {
    /** The new comment's id. */
    public long commentId;
    /** The message's comment count with this one. */
    public int commentTotal;
    /** The like/comment target of the message. */
    public String targetId;
}
