// Stand-in for the live SDK's ChatRoomInfo (com.taobao.taolive.sdk.model.common): the room's chat
// counters as pushed to the room.
package com.taobao.taolive.sdk.model.common;

public class ChatRoomInfo {

    public long favorNum;
}
