package com.alibaba.wireless.wangwang.model;

/**
 * A legacy IM group of the local group list: its id, name and avatar.
 */
public class TribeModel {
    private String id;
    private String tribeName;
    private String headPath;

    public String getID() {
        return id;
    }

    public String getName() {
        return tribeName;
    }

    public String getTribeName() {
        return tribeName;
    }

    public String getHeadPath() {
        return headPath;
    }
}
