package com.alibaba.wireless.winport.uikit.video;

import android.content.Context;
import android.widget.RelativeLayout;

/**
 * Holds the player's texture, media controller and tool bar; the player moves it between itself
 * and the window for full screen.
 */
public class WNVideoContainer extends RelativeLayout {

    public WNVideoContainer(Context context) {
        super(context);
    }
}
