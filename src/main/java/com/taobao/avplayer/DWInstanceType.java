// Stand-in for the video SDK's DWInstanceType (com.taobao.avplayer): whether an instance shows its
// poster picture or the video.
package com.taobao.avplayer;

public enum DWInstanceType {
    VIDEO,
    PIC
}
