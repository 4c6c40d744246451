// Stand-in for the video SDK's IDWVideoLoopCompleteListener (com.taobao.avplayer): told when a looping
// video comes round; nothing plays here, so it never does.
package com.taobao.avplayer;

public interface IDWVideoLoopCompleteListener {
}
