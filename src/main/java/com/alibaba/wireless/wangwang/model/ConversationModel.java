package com.alibaba.wireless.wangwang.model;

/**
 * A legacy IM conversation of the recent list: the other side's id, its remark and avatar.
 */
public class ConversationModel {
    private String id;
    private String remarkName;
    private String headPath;

    public String getID() {
        return id;
    }

    public String getRemarkName() {
        return remarkName;
    }

    public String getHeadPath() {
        return headPath;
    }
}
