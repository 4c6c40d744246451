package com.taobao.mira.core.context.modle;

/** The live room the engine watches. */
public class LiveRoomInfo {
    public String liveId;
}
