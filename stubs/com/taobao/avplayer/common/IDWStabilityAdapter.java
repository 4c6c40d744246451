// Stand-in for the video SDK's IDWStabilityAdapter (com.taobao.avplayer.common): where the player reports its stability alarms; nothing plays here, so none.
package com.taobao.avplayer.common;

public interface IDWStabilityAdapter {
}
