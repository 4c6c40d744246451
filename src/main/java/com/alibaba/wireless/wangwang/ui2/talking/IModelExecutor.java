package com.alibaba.wireless.wangwang.ui2.talking;

import com.alibaba.wireless.wangwang.ui2.talking.model.TalkingMessageModel;

/**
 * The chat list's presenter as a message's long-press menu sees it: it removes a message.
 */
public interface IModelExecutor {
    void deleteModel(TalkingMessageModel model);
}
