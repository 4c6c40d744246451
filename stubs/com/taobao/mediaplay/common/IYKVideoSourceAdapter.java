// Stand-in for the media player SDK's IYKVideoSourceAdapter (com.taobao.mediaplay.common): where a
// player looks up a Youku video by its id; the host may hand one in, nothing plays here to ask it.
package com.taobao.mediaplay.common;

public interface IYKVideoSourceAdapter {
}
