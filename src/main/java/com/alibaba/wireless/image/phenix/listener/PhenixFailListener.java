package com.alibaba.wireless.image.phenix.listener;

import com.taobao.phenix.intf.event.FailPhenixEvent;

/**
 * Told when an image view's image failed to load.
 */
public interface PhenixFailListener {

    void onFail(FailPhenixEvent event);
}
