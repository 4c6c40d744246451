// Stand-in for the video SDK's DWVideoScreenType (com.taobao.avplayer): how the video is shown; the
// players here stay in the normal (not full) screen.
package com.taobao.avplayer;

public enum DWVideoScreenType {
    NORMAL
}
