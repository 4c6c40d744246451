// Stand-in for the message SDK's comment message parameter
// (com.taobao.message.datasdk.facade.message.param.CommentParam): what a comment message (type 55001)
// carries, as its message content.
package com.taobao.message.datasdk.facade.message.param;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CommentParam {
    private final Map<String, Object> content = new HashMap<>();

    public void setHead(String head) {
        content.put("head", head);
    }

    public void setNick(String nick) {
        content.put("nick", nick);
    }

    public void setText(String text) {
        content.put("text", text);
    }

    public String getText() {
        return (String) content.get("text");
    }

    public void setType(int type) {
        content.put("type", type);
    }

    public void setMainMsgCode(String mainMsgCode) {
        content.put("mainMsgCode", mainMsgCode);
    }

    public void setCommentId(String commentId) {
        content.put("commentId", commentId);
    }

    public void setCommentCount(int commentCount) {
        content.put("commentCount", commentCount);
    }

    public void setAtUserIds(List<String> atUserIds) {
        content.put("atUserIds", atUserIds);
    }

    public void setImage(String image) {
        content.put("image", image);
    }

    public void setContent(String text) {
        content.put("content", text);
    }

    /** The comment message's content. */
    public Map<String, Object> toContent() {
        return new HashMap<>(content);
    }
}
