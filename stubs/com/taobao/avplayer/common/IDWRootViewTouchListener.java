// Stand-in for the video SDK's IDWRootViewTouchListener (com.taobao.avplayer.common): sees each touch on the video area.
package com.taobao.avplayer.common;

import android.view.MotionEvent;

public interface IDWRootViewTouchListener {

    boolean onTouch(MotionEvent motionEvent);
}
