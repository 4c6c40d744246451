package com.alibaba.wireless.wangwang.service2.tribe;

import com.alibaba.wireless.wangwang.model.TribeModel;

import java.util.List;

/**
 * An account's legacy IM groups as kept on the device.
 */
public interface ITribeService {
    List<TribeModel> getTribeListFromLocal();
}
