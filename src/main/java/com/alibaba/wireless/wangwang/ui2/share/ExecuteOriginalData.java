package com.alibaba.wireless.wangwang.ui2.share;

import com.alibaba.mobileim.lib.model.message.Message;

/**
 * The message a share or row command acts on.
 */
public class ExecuteOriginalData {
    public Message model;
}
