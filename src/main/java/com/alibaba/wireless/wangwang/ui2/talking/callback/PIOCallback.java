package com.alibaba.wireless.wangwang.ui2.talking.callback;

import com.alibaba.wireless.wangwang.ui2.talking.model.PositionModel;

/**
 * Told which place of a position list was tapped.
 */
public interface PIOCallback {
    void onClick(PositionModel model);
}
