package com.alibaba.wireless.cybertron.render;

import com.alibaba.wireless.cybertron.model.LayoutProtocolDO;

/**
 * Told how a page layout request goes.
 */
public interface ILayoutProtocolListener {
    void onRequestStart();

    void onRequestSuccess(LayoutProtocolDO layoutProtocolDO);

    void onRequestFail();
}
