// Stand-in for the video SDK's IDWNetworkFlowAdapter (com.taobao.avplayer): where the player reports
// the data it downloads; nothing plays here, so nothing is downloaded.
package com.taobao.avplayer;

public interface IDWNetworkFlowAdapter {
}
