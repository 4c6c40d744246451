// Stand-in for the video SDK's IDWMutedChangeListener (com.taobao.avplayer.common): told when the player's mute is toggled; nothing plays here, so it never is.
package com.taobao.avplayer.common;

public interface IDWMutedChangeListener {
}
