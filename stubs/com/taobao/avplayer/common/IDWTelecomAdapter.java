// Stand-in for the video SDK's IDWTelecomAdapter (com.taobao.avplayer.common): the carrier data plan the host tells the player about; nothing here asks.
package com.taobao.avplayer.common;

public interface IDWTelecomAdapter {
}
