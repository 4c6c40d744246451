// Stand-in for the media player SDK's kinds of media.
package com.taobao.mediaplay;

public enum MediaType {
    VIDEO, LIVE
}
