// Stand-in for the video SDK's IDWLifecycleListener (com.taobao.avplayer.common): told when a video moves between before, during and after play.
package com.taobao.avplayer.common;

import com.taobao.avplayer.DWLifecycleType;

public interface IDWLifecycleListener {

    void onLifecycleChanged(DWLifecycleType lifecycleType);
}
