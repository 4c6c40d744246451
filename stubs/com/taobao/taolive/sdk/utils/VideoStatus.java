// Stand-in for the live SDK's VideoStatus (com.taobao.taolive.sdk.utils): the states a room's
// video is in.
package com.taobao.taolive.sdk.utils;

public enum VideoStatus {
    VIDEO_NORMAL_STATUS
}
