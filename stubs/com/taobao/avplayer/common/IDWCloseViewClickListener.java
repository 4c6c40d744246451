// Stand-in for the video SDK's IDWCloseViewClickListener (com.taobao.avplayer.common): told when the player's close view is tapped; there is no close view here.
package com.taobao.avplayer.common;

public interface IDWCloseViewClickListener {
}
