// Stand-in for the video SDK's DWLifecycleType (com.taobao.avplayer): where a video is in its life,
// before it plays or while it plays.
package com.taobao.avplayer;

public enum DWLifecycleType {
    BEFORE,
    MID
}
