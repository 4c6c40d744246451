package com.alibaba.wireless.image.phenix.listener;

import com.taobao.phenix.intf.event.SuccPhenixEvent;

/**
 * Told when an image view's image has loaded.
 */
public interface PhenixSuccListener {

    void onSuccess(SuccPhenixEvent event);
}
