// Stand-in for the video SDK's IDWABTestAdapter (com.taobao.avplayer.common): the A/B test events the player reports; the host hands one in, nothing here calls it.
package com.taobao.avplayer.common;

public interface IDWABTestAdapter {
}
