package com.alibaba.wireless.proxy.impl;

/**
 * What the IM (WangWang) library tells others: its unread counts with and without a red dot.
 */
public interface IWXLib {

    int getNoRedPointNum();

    int getRedPointNum();
}
