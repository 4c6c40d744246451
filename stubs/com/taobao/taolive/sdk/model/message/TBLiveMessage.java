// Stand-in for the live SDK's TBLiveMessage (com.taobao.taolive.sdk.model.message): the room
// message bodies; JoinNotify is the viewer count pushed as people join.
package com.taobao.taolive.sdk.model.message;

public class TBLiveMessage {

    public static class JoinNotify {
        public long totalCount;
        public long pageViewCount;
    }
}
