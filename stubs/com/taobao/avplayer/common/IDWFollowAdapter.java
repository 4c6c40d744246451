// Stand-in for the video SDK's IDWFollowAdapter (com.taobao.avplayer.common): the follow action the host offers the player; nothing here calls it.
package com.taobao.avplayer.common;

public interface IDWFollowAdapter {
}
