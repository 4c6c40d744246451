// Stand-in for the media player SDK's source lookup for Taobao videos (com.taobao.mediaplay.common):
// where a play context looks up a video by its id; nothing plays here to ask it.
package com.taobao.mediaplay.common;

public interface ITBVideoSourceAdapter {
}
