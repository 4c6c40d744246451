// Stand-in for the video SDK's IDWVideoMeasureAdapter (com.taobao.avplayer.common): where the player reports its play measures; nothing plays here, so none.
package com.taobao.avplayer.common;

public interface IDWVideoMeasureAdapter {
}
