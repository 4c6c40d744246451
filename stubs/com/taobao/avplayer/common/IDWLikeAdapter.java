// Stand-in for the video SDK's IDWLikeAdapter (com.taobao.avplayer.common): the like action the host offers the player; nothing here calls it.
package com.taobao.avplayer.common;

public interface IDWLikeAdapter {
}
