package com.alibaba.wireless.wangwang.ui2.share;

/**
 * One row of an IM search list: a contact, a group or a conversation. getDataType tells them apart
 * (2 shows its name before its id).
 */
public interface IBaseData {
    String getID();

    String getName();

    String getHeadPath();

    int getDataType();
}
