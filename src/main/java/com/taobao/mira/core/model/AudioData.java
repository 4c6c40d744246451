package com.taobao.mira.core.model;

/** One piece of captured audio: its bytes, their format and when it was captured (server time). */
public class AudioData {
    public byte[] data;
    public int audioDataLen;
    public int sampleRate;
    public int channelCount;
    public int audioFormat;
    public long timestamp;
}
