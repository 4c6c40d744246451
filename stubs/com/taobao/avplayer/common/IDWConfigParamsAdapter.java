// Stand-in for the video SDK's IDWConfigParamsAdapter (com.taobao.avplayer.common): the device parameters the host gives the player.
package com.taobao.avplayer.common;

import android.content.Context;

public interface IDWConfigParamsAdapter {

    String getUtdid(Context context);
}
