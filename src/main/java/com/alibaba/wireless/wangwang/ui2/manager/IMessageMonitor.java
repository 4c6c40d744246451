package com.alibaba.wireless.wangwang.ui2.manager;

import com.alibaba.wireless.wangwang.model.ItemModel;

import java.util.List;

/**
 * The check of why messages may not reach the user: whether the last check is done, and the
 * problems it found.
 */
public interface IMessageMonitor {
    boolean isCheckCompleted();

    List<ItemModel> getModelList();
}
