package com.alibaba.wireless.livecore.frame.chat;

/**
 * A message waiting in a chat queue: the queue shows higher ranks first and merges equal messages
 * into one with a count.
 */
public interface PriorityElem {
    int getRank();

    int getType();

    int getMsgCnt();

    void setMsgCnt(int cnt);
}
