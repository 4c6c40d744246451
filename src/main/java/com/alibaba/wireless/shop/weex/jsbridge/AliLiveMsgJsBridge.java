package com.alibaba.wireless.shop.weex.jsbridge;

import com.alibaba.wireless.livecore.bridge.AliLiveMsgHandler;

/**
 * The shop's "AliLiveMsg" plugin: the same live-room messages the live module answers.
 */
public class AliLiveMsgJsBridge extends AliLiveMsgHandler {
}
