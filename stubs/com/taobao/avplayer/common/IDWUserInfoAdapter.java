// Stand-in for the video SDK's IDWUserInfoAdapter (com.taobao.avplayer.common): who is watching, as the host
// tells the player.
package com.taobao.avplayer.common;

public interface IDWUserInfoAdapter {

    String getUserNick();

    String getUserId();

    String getDeviceId();
}
