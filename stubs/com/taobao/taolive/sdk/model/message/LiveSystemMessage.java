// Stand-in for the live SDK's LiveSystemMessage (com.taobao.taolive.sdk.model.message): a system
// notice of the room, such as a switch of the stream quality.
package com.taobao.taolive.sdk.model.message;

public class LiveSystemMessage {

    public String type;
    public String playerQuality;
}
